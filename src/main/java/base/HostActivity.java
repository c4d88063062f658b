package base;

public class HostActivity extends app.ui.HostActivity {
}
