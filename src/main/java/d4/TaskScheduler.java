package d4;

/** Background tasks under the name the endpoint service imports. */
public final class TaskScheduler extends util.ThreadUtil {
}
