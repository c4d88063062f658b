/*
 * Provides a full-screen remote control for the TV device that an earlier screen stored in
 * ConnectionRegistry.deviceData. onCreate reads that device and passes it to setConnectedDevice,
 * which looks up one capability object per feature. It then binds every button to this activity,
 * so onClick turns each view id into one capability call, usually after checking that the device
 * supports it. showPanel switches between the number, direction-pad and trackpad panels. A
 * connectivity broadcast receiver returns to MainActivity when Wi-Fi or mobile data drops, and
 * onDestroy releases the observer, receiver, timer and mouse connection that onCreate set up.
 */
package com.beldenix.lg.universal.tv.remote.control.wifiremote;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.beldenix.lg.universal.tv.remote.control.MainActivity;
import com.beldenix.lg.universal.tv.remote.control.R;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.core.ExternalInputInfo;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.device.ConnectableDevice;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.ExternalInputControl;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.KeyControl;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.Launcher;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.MediaControl;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.MouseControl;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.PowerControl;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.TVControl;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.capability.VolumeControl;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.command.ServiceCommandError;
import com.beldenix.lg.universal.tv.remote.control.connectsdk.service.sessions.LaunchSession;

import java.util.List;
import java.util.Objects;
import java.util.Timer;

import app.core.ConnectionRegistry;
import app.core.FeedbackHelper;

import listeners.BackButtonListener;
import listeners.ConnectionLostObserver;
import app.events.DialogDismissListener;
import listeners.SourceItemClickListener;
import listeners.SourceOkClickListener;
import listeners.TrackPadTouchListener;
import listeners.TrackPadTouchListener.TrackPadState;

/**
 * Fields are public, and the listener objects built here (source item and OK listeners, trackpad,
 * back button, connection observer) are each constructed with a reference to this activity.
 */
public class WifiRetmoteActivity extends Activity implements View.OnClickListener {
    public TextView  buttonOne , buttonTwo, buttonThree, buttonFour, buttonFive, buttonSix,buttonSeven,buttonEight,buttonNine,buttonZero,dashButton,enterButton;
    public ConstraintLayout numbersLayout,padLayout;
    public View trackLayout;
    public boolean isTrackingTouch = false;
    public ToggleButton muteButton;
    public int trackPadOffsetX;
    public int trackPadOffsetY;
    public boolean isScrolling = false;
    public boolean isPowerOn = false;
    /**
     * Value 0 selects the same panel as the number-panel case in showPanel.
     */
    public static final int DEFAULT_STATE = 0;
    public ImageView
            padUp,
            padLeft,
            padRight,
            padDown,
            home,
            remoteBack,
            volumeUp,
            volumeDown,
            play,
            pause,
            stop,
            power,
            channelDown,
            channelUp,
            guide,
            rewind,
            forward,
            source,
            setting,
            search,
            recording,
            exit,
            numButton,
            trackButton,
            padButton,
            redButton,
            greenButton,
            yellowButton,
            blueButton,
            feedbackButton;
    public Button okButton;
    /**
     * Cancelled in onDestroy, so any task scheduled on it stops when the activity is destroyed.
     */
    public Timer timer = new Timer();
    public long lastClickTime = 0;
    public TrackPadState trackPadState;
    /**
     * Makes exactly one of the three panels visible and marks only its selector icon active: 0
     * shows numbers, 1 the direction pad and 2 the trackpad. The two hidden panels are set to
     * GONE, so they take no layout space.
     */
    public final void showPanel(int stateTouchPad) {
        if (stateTouchPad == 0) {
            numbersLayout.setVisibility(View.VISIBLE);
            padLayout.setVisibility(View.GONE);
            trackLayout.setVisibility(View.GONE);
            numButton.setBackgroundResource(R.drawable.ic_num_active);
            padButton.setBackgroundResource(R.drawable.ic_pad_inactive);
            trackButton.setBackgroundResource(R.drawable.ic_track_inactive);
        }else if(stateTouchPad==1){
            padLayout.setVisibility(View.VISIBLE);
            numbersLayout.setVisibility(View.GONE);
            trackLayout.setVisibility(View.GONE);
            numButton.setBackgroundResource(R.drawable.ic_num_inactive);
            padButton.setBackgroundResource(R.drawable.ic_pad_active);
            trackButton.setBackgroundResource(R.drawable.ic_track_inactive);
        }else if(stateTouchPad==2){
            numbersLayout.setVisibility(View.GONE);
            padLayout.setVisibility(View.GONE);
            trackLayout.setVisibility(View.VISIBLE);
            numButton.setBackgroundResource(R.drawable.ic_num_inactive);
            padButton.setBackgroundResource(R.drawable.ic_pad_inactive);
            trackButton.setBackgroundResource(R.drawable.ic_track_active);
        }else{
            numbersLayout.setVisibility(View.VISIBLE);
            padLayout.setVisibility(View.GONE);
            trackLayout.setVisibility(View.GONE);
            numButton.setBackgroundResource(R.drawable.ic_num_active);
            padButton.setBackgroundResource(R.drawable.ic_pad_inactive);
            trackButton.setBackgroundResource(R.drawable.ic_track_inactive);

        }
    }
    /**
     * Set together by setConnectedDevice from the current device; all of them are null whenever no
     * device is set.
     */
    public MouseControl mouseControl;
    public KeyControl keyControl;
    public VolumeControl volumeControl;
    public MediaControl mediaControl;
    public PowerControl powerControl;
    public TVControl tvControl;
    public ExternalInputControl externalInputControl;
    public Launcher launcher;
    /**
     * Session of the last app opened by the setting, search, recording or guide button. Each of
     * those buttons closes it before launching, and it is replaced only when a new launch
     * succeeds.
     */
    public LaunchSession launchSession;
    /**
     * Recreated each time the source dialog opens; externalInputListListener fills whichever
     * adapter is current when its result arrives.
     */
    public ArrayAdapter<String> sourceAdapter;
    public String selectedInput;
    public ConnectableDevice connectedDevice;
    /**
     * Stores the device and looks up all eight capability interfaces once, so onClick can call
     * them directly. Passing null clears all eight fields, and branches that check connectedDevice
     * then ignore clicks.
     */
    public final void setConnectedDevice(ConnectableDevice connectedDevice) {
        this.connectedDevice = connectedDevice;

        if (connectedDevice == null) {
            launcher = null;
            mouseControl = null;
            keyControl = null;
            volumeControl = null;
            mediaControl = null;
            powerControl = null;
            tvControl = null;
            externalInputControl =null;
        } else {
            launcher = connectedDevice.getCapability(Launcher.class);
            mouseControl = this.connectedDevice.getCapability(MouseControl.class);
            keyControl = this.connectedDevice.getCapability(KeyControl.class);
            volumeControl = this.connectedDevice.getCapability(VolumeControl.class);
            mediaControl = this.connectedDevice.getCapability(MediaControl.class);
            powerControl = this.connectedDevice.getCapability(PowerControl.class);
            tvControl = this.connectedDevice.getCapability(TVControl.class);
            externalInputControl = this.connectedDevice.getCapability(ExternalInputControl.class);
        }
       
    }
    /**
     * Dispatches by view id. Almost every device branch requires a non-null connectedDevice and
     * the device's capability for that action, so with no device the click does nothing. Commands
     * are sent with a null response listener, so their results are not observed here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.num_btn:
                showPanel(0);
                break;
            case R.id.pad_btn:
                showPanel(1);
                break;
            case R.id.track_btn:
                showPanel(2);
                break;
            case R.id.setting_btn:
                // Closing the previous session first means launchSession only ever refers to the
                // app launched most recently from this screen.
                if (launchSession != null) {
                    launchSession.close(null);
                }
                // Launching is allowed only when the device reports Application_List. The session
                // is stored only in onSuccess, and launch errors are ignored.
                if (connectedDevice != null && connectedDevice.hasCapability(Launcher.Application_List)) {
                    launcher.launchApp("com.palm.app.settings", new Launcher.AppLaunchListener() {
                        @Override
                        public void onError(ServiceCommandError error) {
                        }

                        @Override
                        public void onSuccess(LaunchSession res) {
                            launchSession = res;
                        }
                    });
                }
                break;
            // This branch and the recording and guide branches below follow the same
            // close-then-launch sequence as the setting button, differing only in the app id they
            // launch.
            case R.id.search_btn:
                if (launchSession != null) {
                    launchSession.close(null);
                }
                if (connectedDevice != null && connectedDevice.hasCapability(Launcher.Application_List)) {
                    launcher.launchApp("com.webos.app.voice", new Launcher.AppLaunchListener() {
                        @Override
                        public void onError(ServiceCommandError error) {
                        }

                        @Override
                        public void onSuccess(LaunchSession res) {
                            launchSession = res;
                        }
                    });
                }
                break;
            case R.id.recording_btn:
                if (launchSession != null) {
                    launchSession.close(null);
                }
                if (connectedDevice != null && connectedDevice.hasCapability(Launcher.Application_List)) {
                    launcher.launchApp("com.webos.app.recordings", new Launcher.AppLaunchListener() {
                        @Override
                        public void onError(ServiceCommandError error) {
                        }

                        @Override
                        public void onSuccess(LaunchSession res) {
                            launchSession = res;
                        }
                    });
                }
                break;
            case R.id.guide_btn:
                if (launchSession != null) {
                    launchSession.close(null);
                }
                if (connectedDevice != null && connectedDevice.hasCapability(Launcher.Application_List)) {
                    launcher.launchApp("com.webos.app.tvguide", new Launcher.AppLaunchListener() {
                        @Override
                        public void onError(ServiceCommandError error) {
                        }

                        @Override
                        public void onSuccess(LaunchSession res) {
                            launchSession = res;
                        }
                    });
                }
                break;
            // Key-based actions also require keyControl to be non-null before they send anything.
            case R.id.ok_btn:
                if (connectedDevice != null && connectedDevice.hasCapability(KeyControl.OK) && keyControl != null) {
                    keyControl.ok(null);
                }
                break;
            // The back and exit buttons both send the same Back key.
            case R.id.remote_back_btn:
            case R.id.exit_btn:
                if (connectedDevice != null && connectedDevice.hasCapability(KeyControl.Back) && keyControl != null) {
                    keyControl.back(null);
                }
                break;
            // Sets the shared powerOff flag in ConnectionRegistry before sending the power-off
            // command, so anything observing that value sees it at the moment the command goes
            // out.
            case R.id.power_btn:
                if(connectedDevice != null && connectedDevice.hasCapability(PowerControl.Off)){
                    ConnectionRegistry.powerOff.setValue(Boolean.TRUE);
                    powerControl.powerOff(null);
                }
                break;
            // The input-list request is sent first. The dialog is then built and shown whether or
            // not the device can list inputs, so without that capability the list simply stays
            // empty.
            case R.id.source_btn:
                if (connectedDevice != null && connectedDevice.hasCapability(ExternalInputControl.List)) {
            if (externalInputControl != null) {
               externalInputControl.getExternalInputList(externalInputListListener);
            }
                }
               Dialog mydialog = new Dialog(this);
                mydialog.setContentView(R.layout.source_dialog);
                // Sizes the dialog window to wrap its content instead of using the platform
                // default width.
                mydialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                // Any exception while setting the transparent background is swallowed, so the
                // dialog still opens with the default background.
                try {
                    mydialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }catch (Exception e){}
                ImageView closeDialog = (ImageView)mydialog.findViewById(R.id.close_source_dialog);
                Button okBtn = (Button) mydialog.findViewById(R.id.source_ok_btn);

                ListView listView = (ListView)mydialog.findViewById(R.id.sourceListView);
                // Single-choice mode lets the user mark one input. The item listener receives the
                // list, and the OK listener receives the dialog it belongs to.
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                sourceAdapter = new ArrayAdapter<String>(this, R.layout.listview_text);
                listView.setAdapter(sourceAdapter);
                listView.setOnItemClickListener(new SourceItemClickListener(this,listView));
                okBtn.setOnClickListener(new SourceOkClickListener(this,mydialog));

                // The close icon only dismisses the dialog; no input is applied.
                closeDialog.setOnClickListener(new DialogDismissListener(mydialog));
                mydialog.show();
                break;

            // Sends the toggle's new checked state as the mute value: checked mutes and unchecked
            // unmutes. The toggle has already changed state by the time the click is delivered.
            case R.id.muteButton:
                if (connectedDevice != null && connectedDevice.hasCapability(VolumeControl.Any)){
                    volumeControl.setMute(muteButton.isChecked(),null);
                    if (!muteButton.isChecked()){
                        muteButton.isChecked();
                    }
                }

                break;
            // Volume up and down step the level by one command per click and need the UpDown
            // capability, not just VolumeControl.Any.
            case R.id.vol_up_id:
                if (connectedDevice != null && connectedDevice.hasCapability(VolumeControl.UpDown) && volumeControl != null) {
                    volumeControl.volumeUp(null);
                }
                break;
            case R.id.vol_down_id:
                if (connectedDevice != null && connectedDevice.hasCapability(VolumeControl.UpDown) && volumeControl != null) {
                    volumeControl.volumeDown(null);
                }

                break;
            // Media branches check only the device capability before calling mediaControl.
            case R.id.play_btn:
                if (connectedDevice != null && connectedDevice.hasCapability(MediaControl.Play)) {
                    mediaControl.play(null);
                }
                break;
            case R.id.pause_btn:
                if (connectedDevice != null && connectedDevice.hasCapability(MediaControl.Pause)) {
                    mediaControl.pause(null);
                }
                break;
            case R.id.stop_btn:
                if (connectedDevice != null && connectedDevice.hasCapability(MediaControl.Stop)) {
                    mediaControl.stop(null);
                }
                break;
            case R.id.rewind_btn:
                if (connectedDevice != null && connectedDevice.hasCapability(MediaControl.Rewind)) {
                    mediaControl.rewind(null);
                }
                break;
            case R.id.forward_btn:
                if (connectedDevice != null && connectedDevice.hasCapability(MediaControl.FastForward)) {
                    mediaControl.fastForward(null);
                }
                break;
            case R.id.home_btn:
                if (connectedDevice != null && connectedDevice.hasCapability(KeyControl.Home) && keyControl != null) {
                    keyControl.home(null);
                }
                break;

            case R.id.channel_up_id:
                // The channel capabilities are matched by their string names rather than by
                // constants.
                if (connectedDevice != null && connectedDevice.hasCapability("TVControl.Channel.Up")) {
                    tvControl.channelUp(null);
                }
                break;
            case R.id.channel_down_id:
                if (connectedDevice != null && connectedDevice.hasCapability("TVControl.Channel.Down")) {
                    tvControl.channelDown(null);
                }
                break;
            // Trackpad touch handling is attached here on click. Each click installs a new
            // TrackPadTouchListener built with this activity, which replaces the previous one on
            // the view.
            case R.id.track_layout:
                trackLayout.setOnTouchListener(new TrackPadTouchListener(this));
                break;
            case R.id.pad_up:
                if (connectedDevice != null && connectedDevice.hasCapability(KeyControl.Up) && keyControl != null) {
                    keyControl.up(null);
                }
                break;
            case R.id.pad_down:
                if (connectedDevice != null && connectedDevice.hasCapability(KeyControl.Down) && keyControl != null) {
                    keyControl.down(null);
                }
                break;
            case R.id.pad_left:
                if (connectedDevice != null && connectedDevice.hasCapability(KeyControl.Left) && keyControl != null) {
                    keyControl.left(null);
                }
                break;
            case R.id.pad_right:
                if (connectedDevice != null && connectedDevice.hasCapability(KeyControl.Right) && keyControl != null) {
                    keyControl.right(null);
                }
                break;
            // The digit, dash and enter buttons are gated on hasAnyCapability with the KeyCode
            // name and then send the matching KeyControl.KeyCode value.
            case R.id.btn_one:
                if (connectedDevice != null && connectedDevice.hasAnyCapability("KeyControl.KeyCode")){
                    keyControl.sendKeyCode(KeyControl.KeyCode.NUM_1, null);
                }
                break;
            case R.id.btn_two:
                if (connectedDevice != null && connectedDevice.hasAnyCapability("KeyControl.KeyCode")){
                    keyControl.sendKeyCode(KeyControl.KeyCode.NUM_2, null);
                }
                break;
            case R.id.btn_three:
                if (connectedDevice != null && connectedDevice.hasAnyCapability("KeyControl.KeyCode")){
                    keyControl.sendKeyCode(KeyControl.KeyCode.NUM_3, null);
                }
                break;
            case R.id.btn_four:
                if (connectedDevice != null && connectedDevice.hasAnyCapability("KeyControl.KeyCode")){
                    keyControl.sendKeyCode(KeyControl.KeyCode.NUM_4, null);
                }
                break;
            case R.id.btn_five:
                if (connectedDevice != null && connectedDevice.hasAnyCapability("KeyControl.KeyCode")){
                    keyControl.sendKeyCode(KeyControl.KeyCode.NUM_5, null);
                }
                break;
            case R.id.btn_six:
                if (connectedDevice != null && connectedDevice.hasAnyCapability("KeyControl.KeyCode")){
                    keyControl.sendKeyCode(KeyControl.KeyCode.NUM_6, null);
                }
                break;
            case R.id.btn_seven:
                if (connectedDevice != null && connectedDevice.hasAnyCapability("KeyControl.KeyCode")){
                    keyControl.sendKeyCode(KeyControl.KeyCode.NUM_7, null);
                }
                break;
            case R.id.btn_eight:
                if (connectedDevice != null && connectedDevice.hasAnyCapability("KeyControl.KeyCode")){
                    keyControl.sendKeyCode(KeyControl.KeyCode.NUM_8, null);
                }
                break;
            case R.id.btn_nine:
                if (connectedDevice != null && connectedDevice.hasAnyCapability("KeyControl.KeyCode")){
                    keyControl.sendKeyCode(KeyControl.KeyCode.NUM_9, null);
                }
                break;
            case R.id.btn_zero:
                if (connectedDevice != null && connectedDevice.hasAnyCapability("KeyControl.KeyCode")){
                    keyControl.sendKeyCode(KeyControl.KeyCode.NUM_0, null);
                }
                break;
            case R.id.dash_btn:
                if (connectedDevice != null && connectedDevice.hasAnyCapability("KeyControl.KeyCode")){
                    keyControl.sendKeyCode(KeyControl.KeyCode.DASH, null);
                }
                break;
            case R.id.enter_btn:
                if (connectedDevice != null && connectedDevice.hasAnyCapability("KeyControl.KeyCode")){
                    keyControl.sendKeyCode(KeyControl.KeyCode.ENTER, null);
                }
                break;
            // Needs no device, so feedback works even when nothing is connected.
            case R.id.feedback_btn:
                FeedbackHelper.showFeedbackDialog(this);
                break;
            // Views with no case here, including the red, green, yellow and blue buttons
            // registered in onCreate, do nothing when clicked.
            default:
                break;
        }
    }

    /**
     * Created once with the activity, so the same listener object serves every source-dialog
     * request.
     */
    public ExternalInputControl.ExternalInputListListener externalInputListListener = new ExternalInputControl.ExternalInputListListener() {
        @Override
        public void onError(ServiceCommandError error) {

        }

        @Override
        public void onSuccess(List<ExternalInputInfo> def) {
            // Clearing first makes each result replace the list instead of appending to it. Each
            // input is shown by its id, so an empty result leaves the list empty.
            sourceAdapter.clear();
            for (int i = 0; i < def.size(); i++) {
                String data = def.get(i).getId();
                sourceAdapter.add(data);
            }
        }
    };

    /**
     * Start as NaN rather than 0, so any numeric comparison with them is false until real touch
     * coordinates are stored.
     */
    public float startTouchX = Float.NaN;
    public float startTouchY = Float.NaN;
    public float lastTouchX;
    public float lastTouchY;

    /**
     * This one final instance is passed to connectionState.observeChanges in onCreate and to
     * connectionState.stopObservingChanges in onDestroy. Both calls must receive the same object,
     * so it must not be replaced.
     */
    public final ConnectionLostObserver connectionListener = new ConnectionLostObserver(this);

    /**
     * Order matters here: the connection observer is registered first, the device and its
     * capabilities are read before any view is bound, and the mouse connection is opened last.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_retmote);
        ConnectionRegistry.connectionState.observeChanges(connectionListener);


        // requireNonNull makes onCreate fail immediately with a NullPointerException if
        // getActionBar() returns null, rather than failing later on hide().
        ActionBar actionBar = getActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.hide();
        View backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new BackButtonListener(this));
        // Takes the device the list screen registered. When it is null, every capability field
        // is cleared, and mouseControl stays null for the check below. It has to run before that
        // check, because connectMouse depends on the capability fields already being derived.
        setConnectedDevice(ConnectionRegistry.deviceData.getValue());
        // Registered here and unregistered in onDestroy, so broadcasts reach this screen only
        // while it exists.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Each lookup needs its id in activity_wifi_retmote. A missing id returns null, and the
        // matching setOnClickListener call below would then throw.
        padUp = (ImageView)findViewById(R.id.pad_up);
        padLeft = (ImageView)findViewById(R.id.pad_left);
        padRight = (ImageView)findViewById(R.id.pad_right);
        padDown = (ImageView)findViewById(R.id.pad_down);
        home = (ImageView)findViewById(R.id.home_btn);
        remoteBack = (ImageView)findViewById(R.id.remote_back_btn);
        okButton = (Button)findViewById(R.id.ok_btn);
        volumeUp = (ImageView)findViewById(R.id.vol_up_id);
        volumeDown = (ImageView)findViewById(R.id.vol_down_id);
        muteButton = (ToggleButton) findViewById(R.id.muteButton);
        play = (ImageView)findViewById(R.id.play_btn);
        pause = (ImageView)findViewById(R.id.pause_btn);
        stop = (ImageView)findViewById(R.id.stop_btn);
        power = (ImageView)findViewById(R.id.power_btn);
        channelDown = (ImageView)findViewById(R.id.channel_down_id);
        channelUp = (ImageView)findViewById(R.id.channel_up_id);
        guide = (ImageView)findViewById(R.id.guide_btn);
        rewind = (ImageView)findViewById(R.id.rewind_btn);
        forward = (ImageView)findViewById(R.id.forward_btn);
        trackLayout = findViewById(R.id.track_layout);

        numbersLayout = (ConstraintLayout)findViewById(R.id.numbers_layout);
        padLayout = (ConstraintLayout)findViewById(R.id.pad_layout);

        buttonOne = (TextView)findViewById(R.id.btn_one);
        buttonTwo = (TextView)findViewById(R.id.btn_two);
        buttonThree = (TextView)findViewById(R.id.btn_three);
        buttonFour = (TextView)findViewById(R.id.btn_four);
        buttonFive = (TextView)findViewById(R.id.btn_five);
        buttonSix = (TextView)findViewById(R.id.btn_six);
        buttonSeven = (TextView)findViewById(R.id.btn_seven);
        buttonEight = (TextView)findViewById(R.id.btn_eight);
        buttonNine = (TextView)findViewById(R.id.btn_nine);
        buttonZero = (TextView)findViewById(R.id.btn_zero);
        dashButton = (TextView)findViewById(R.id.dash_btn);
        enterButton = (TextView)findViewById(R.id.enter_btn);

        source = (ImageView)findViewById(R.id.source_btn);
        setting = (ImageView)findViewById(R.id.setting_btn);
        search = (ImageView)findViewById(R.id.search_btn);
        recording = (ImageView)findViewById(R.id.recording_btn);
        exit = (ImageView)findViewById(R.id.exit_btn);

        numButton = (ImageView) findViewById(R.id.num_btn);
        trackButton = (ImageView)findViewById(R.id.track_btn);
        padButton = (ImageView)findViewById(R.id.pad_btn);

        redButton = (ImageView)findViewById(R.id.r_btn);
        greenButton = (ImageView)findViewById(R.id.g_btn);
        yellowButton = (ImageView)findViewById(R.id.y_btn);
        blueButton = (ImageView)findViewById(R.id.b_btn);
        feedbackButton = (ImageView)findViewById(R.id.feedback_btn);

        // Every bound view reports to onClick, including trackLayout, whose click installs the
        // trackpad touch listener.
        padUp.setOnClickListener(this);
        padLeft.setOnClickListener(this);
        padRight.setOnClickListener(this);
        padDown.setOnClickListener(this);
        home.setOnClickListener(this);
        remoteBack.setOnClickListener(this);
        okButton.setOnClickListener(this);
        volumeUp.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        volumeDown.setOnClickListener(this);
        play.setOnClickListener(this);
        pause.setOnClickListener(this);
        stop.setOnClickListener(this);
        power.setOnClickListener(this);
        channelDown.setOnClickListener(this);
        channelUp.setOnClickListener(this);
        guide.setOnClickListener(this);
        rewind.setOnClickListener(this);
        forward.setOnClickListener(this);
        numButton.setOnClickListener(this);
        trackButton.setOnClickListener(this);
        padButton.setOnClickListener(this);

        buttonOne.setOnClickListener(this);
        buttonTwo.setOnClickListener(this);
        buttonThree.setOnClickListener(this);
        buttonFour.setOnClickListener(this);
        buttonFive.setOnClickListener(this);
        buttonSix.setOnClickListener(this);
        buttonSeven.setOnClickListener(this);
        buttonEight.setOnClickListener(this);
        buttonNine.setOnClickListener(this);
        buttonZero.setOnClickListener(this);
        dashButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        source.setOnClickListener(this);
        setting.setOnClickListener(this);
        search.setOnClickListener(this);
        recording.setOnClickListener(this);
        exit.setOnClickListener(this);
        trackLayout.setOnClickListener(this);
        redButton.setOnClickListener(this);
        greenButton.setOnClickListener(this);
        blueButton.setOnClickListener(this);
        yellowButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        // The mouse connection opened here is closed in onDestroy under the same null check.
        if (mouseControl!=null){
            mouseControl.connectMouse();
        }

    }

    public BroadcastReceiver connectivityReceiver;

    public WifiRetmoteActivity() {
        // The connectivity receiver is built here and registered in onCreate.
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    // -1 is the default when the extra is absent. It matches neither TYPE_WIFI nor
                    // TYPE_MOBILE, so such broadcasts are ignored.
                    int networkType = intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -1);
                    if (ConnectivityManager.TYPE_WIFI == networkType || networkType == ConnectivityManager.TYPE_MOBILE) {
                        NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                        // The screen is left only when the NetworkInfo is present and not
                        // connected. It opens MainActivity, finishes this activity and shows a
                        // short toast; a null NetworkInfo leaves the screen as it is.
                        if (networkInfo != null && !networkInfo.isConnected()) {
                            startActivity(new Intent(WifiRetmoteActivity.this, MainActivity.class));
                            finish();
                            Toast.makeText(WifiRetmoteActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };
    }

    /**
     * Releases what onCreate set up: the connection observer, the connectivity receiver, the timer
     * and the mouse connection. unregisterReceiver throws IllegalArgumentException if the receiver
     * was never registered, for example when onCreate failed before that point.
     */
    @Override
    public final void onDestroy() {
        // This is passed the same listener instance given to connectionState.observeChanges in
        // onCreate, before the superclass teardown runs.
        ConnectionRegistry.connectionState.stopObservingChanges(connectionListener);
        unregisterReceiver(connectivityReceiver);
        // After cancel, this Timer accepts no new tasks.
        timer.cancel();
        if (mouseControl != null) mouseControl.disconnectMouse();
        super.onDestroy();
    }

    /**
     * Uses the default Activity behaviour, which finishes this screen; onDestroy then runs the
     * cleanup.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }
}
