/*
 * Service handle that also exposes its Description through getInfo.
 */
package discovery;

import app.discovery.Description;

public interface ServiceDescriptor extends ServiceHandle {

	Description getInfo();

}
