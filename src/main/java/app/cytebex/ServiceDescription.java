/*
 * Wraps a parsed ServiceDeclaration as a discovery ServiceDescriptor. The constructor copies the
 * declaration's fields, passing appData through DeviceUtil.attachAppData. getInfo builds a new
 * Description on each call from the stored fields, and getName reads the sid back out of it.
 * launch picks one of three ways to start the owning package, using the context taken from the
 * declaration.
 */
package app.cytebex;

import android.content.Context;
import android.content.Intent;

import app.discovery.AccessLevel;
import app.discovery.Description;
import app.discovery.EncryptionType;
import app.discovery.ServiceFlags;

import common.StringUtil;

import core.ServiceDeclaration;

import discovery.ServiceDescriptor;

import java.util.ArrayList;

import thrift.TEnum;

import util.DeviceUtil;
import util.Log2;

/**
 * Service declared in an app's whisperplay XML; builds its description and launches it.
 */
public final class ServiceDescription implements ServiceDescriptor {
  public final String appData;
  public final ArrayList accessLevels;
  public final String serviceId;
  public final String packageName;
  public final ArrayList securityLevels;
  public final String startService;
  public final ArrayList flags;
  public final String startAction;
  public final Context context;
  public final Short version;

  public ServiceDescription(ServiceDeclaration service) {
    super();
    serviceId = service.serviceId;
    accessLevels = service.accessLevels;
    securityLevels = service.securityLevels;
    flags = service.flags;
    version = service.version;
    appData = DeviceUtil.attachAppData(service.appData, "ServiceDescription");
    startAction = service.startAction;
    startService = service.startService;
    context = service.context;
    packageName = service.packageName;
  }

  @Override
  public final String getName() {
    // This builds a whole Description only to return its sid, which is serviceId.
    return getInfo().sid;
  }

  @Override
  public final String getAddress() {
    return packageName;
  }

  @Override
  public final Description getInfo() {
    Description desc = new Description();
    desc.sid = serviceId;
    // Empty lists are skipped, so nothing is set on the Description for them; only non-empty lists
    // are converted to sets of enum values.
    if (accessLevels.size() != 0) {
      desc.setAccessLevel(StringUtil.toSet((TEnum[]) accessLevels.toArray(new AccessLevel[accessLevels.size()])));
    }
    if (securityLevels.size() != 0) {
      desc.setSecurity(StringUtil.toSet((TEnum[]) securityLevels.toArray(new EncryptionType[securityLevels.size()])));
    }
    if (flags.size() != 0) {
      desc.flags = StringUtil.toSet((TEnum[]) flags.toArray(new ServiceFlags[flags.size()]));
      // flags is assigned directly instead of through a setter, so the matching isset slot, index
      // 2, is marked by hand.
      desc.issetFlags[2] = true;
    }
    // version is a boxed Short; it is null when no valid version tag was parsed, and then no
    // version is set.
    if (version != null) {
      desc.setVersion(version);
    }
    desc.appData = appData;
    return desc;
  }

  @Override
  public final void launch() {
    // The order of the checks decides the launch path: with neither field, the default launch
    // intent is used; with startAction set, an activity is launched even if startService is also
    // set. For example, startAction "A" with startService "B" launches activity class A.
    if (startAction == null && startService == null) {
      Log2.info("ServiceDescription", new StringBuilder("Launching ").append(packageName)
          .append(" with default launch intent").toString(), null);
      Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
      context.startActivity(i);
    } else if (startAction != null) {
      Log2.info("ServiceDescription", new StringBuilder("Launching ").append(packageName)
          .append(" with custom action launch ").append(startAction).toString(), null);
      Intent in = new Intent();
      // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
      in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // startAction is used as a class name inside packageName, not as an intent action string.
      in.setClassName(packageName, startAction);
      context.startActivity(in);
    } else {
      Log2.info("ServiceDescription", new StringBuilder("Launching ").append(packageName)
          .append(" with custom service launch ").append(startService).toString(), null);
      Intent in = new Intent();
      in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // startService likewise names a service class inside packageName, which is started rather
      // than opened as an activity.
      in.setClassName(packageName, startService);
      context.startService(in);
    }
  }
}
