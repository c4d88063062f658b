package k3;

/** What a ServiceBinder feature binds: a service reference. */
public interface i_2 extends container.ServiceRef {
}
