/*
 * Keeps the callback listener passed at construction; the class declares no other members.
 */
package app.cytebex;

import core.Config;

public final class ConfigHolder implements Config {
    public static interface ConfigCallback {}

    public final ConfigCallback listener;

    public ConfigHolder(ConfigCallback listener) {
        super();
        this.listener = listener;
    }
}
