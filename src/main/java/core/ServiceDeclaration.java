/*
 * Mutable holder filled field by field while a service declaration is parsed; the two level lists
 * and the flag list start empty and are untyped.
 */
package core;

import android.content.Context;

import java.util.ArrayList;

/** A service declaration as the config parser collects it. */
public final class ServiceDeclaration {
	public Context context;
	public String packageName;
	public String serviceId;
	public ArrayList accessLevels = new ArrayList();
	public ArrayList securityLevels = new ArrayList();
	public ArrayList flags = new ArrayList();
	public Short version;
	public String appData;
	public String startAction;
	public String startService;
}
