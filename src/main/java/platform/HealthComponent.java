package platform;

/** Health component of ServiceComponents. */
public interface HealthComponent {
}
