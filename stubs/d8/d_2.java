// Stands in for the consent SDK's listener for a successful consent-status update.
package d8;

public interface d_2 {
    void a();
}
