package core;

/** Storage of device auth records. */
public interface AuthDataStorageProvider {
}
