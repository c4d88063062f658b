package service;

import k3.k_2;

/**
 * Adds accessors for the k3.c_2 and k3.a_2 components to k_2.
 */
public interface ServiceComponents extends k_2
{
	k3.c_2 getHealth();

	k3.a_2 getSettings();
}
