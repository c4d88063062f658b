// Stands in for the ad SDK's JS engine settings (read by ScriptMessage, not used).
package app.media;

public final class JsEngineSettings {
}
