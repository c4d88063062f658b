// Stands in for the consent SDK's listener for a failed consent-status update.
package d8;

public interface c_2 {
    void a(g_2 error);
}
