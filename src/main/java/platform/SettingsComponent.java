package platform;

/** Settings component of ServiceComponents. */
public interface SettingsComponent {
}
