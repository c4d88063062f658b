package service;

import k3.k_2;

/**
 * Adds an accessor for the k3.i_2 binder to k_2.
 */
public interface ServiceBinder extends k_2
{
	k3.i_2 getBinder();
}
