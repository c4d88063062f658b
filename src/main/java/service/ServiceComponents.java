package service;

import platform.Feature;
import platform.HealthComponent;
import platform.SettingsComponent;

/**
 * A feature with health and settings components.
 */
public interface ServiceComponents extends Feature
{
	HealthComponent getHealth();

	SettingsComponent getSettings();
}
