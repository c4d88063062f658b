// Stands in for the ad SDK's JS engine settings (read by ScriptMessage, not used).
package app.compat;

public final class w1_2 {
}
