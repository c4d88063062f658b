package app.discovery;

/** The endpoint-filter service role: what ServiceFilterHandler's target serves (subscribe, unsubscribe, refresh). */
public interface FilterService {
}
