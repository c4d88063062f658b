/*
 * Shows a feedback dialog whose send button builds an ACTION_SEND email containing the TV model
 * number, the device maker and model, and the feedback text. It then opens a chooser limited to
 * apps that handle mailto links. The dialog lives in a static field, which each showFeedbackDialog
 * call overwrites, and both button handlers dismiss whatever dialog that field holds when clicked.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.beldenix.lg.universal.tv.remote.control.R;

import java.util.Stack;

public final class FeedbackHelper {
    public static Dialog feedbackDialog;

    /**
     * Uppercases the first letter after each run of whitespace and leaves the other characters as
     * they are; null or empty input comes back unchanged. Non-letters do not end capitalize mode,
     * so "2nd gen" becomes "2Nd Gen".
     */
    public static String capitalizeWords(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        final char[] chars = text.toCharArray();

        final StringBuilder sb = new StringBuilder();

        boolean capitalizeMode = true;

        for (final char c : chars) {
            if (capitalizeMode && Character.isLetter(c)) {
                sb.append(Character.toUpperCase(c));
                capitalizeMode = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeMode = true;
                }
                sb.append(c);
            }
        }

        return sb.toString();
    }

    public static Intent createEmailChooser(Activity activity, Intent baseIntent) {
        final Stack<Intent> intents = new Stack<>();

        // This mailto intent is only used to find email-capable apps; each app found gets a copy
        // of baseIntent pinned to its package.
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));

        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(emailIntent, 0)) {
            Intent intent = new Intent(baseIntent);
            intent.setPackage(info.activityInfo.packageName);
            intents.add(intent);
        }

        if (!intents.isEmpty()) {
            // The first app found becomes the chooser's main target and the rest go in
            // EXTRA_INITIAL_INTENTS. With no mail apps, the chooser falls back to the unrestricted
            // baseIntent.
            Intent chooser = Intent.createChooser(intents.remove(0), "Send via email");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Parcelable[intents.size()]));
            return chooser;
        } else {
            return Intent.createChooser(baseIntent, "Send via email");
        }
    }

    public static void showFeedbackDialog(Activity activity) {
        feedbackDialog = new Dialog(activity);
        feedbackDialog.setContentView(R.layout.feedback_dialog);
        feedbackDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Any exception from setting the transparent background is ignored, and the dialog is
        // still shown.
        try {
            feedbackDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
        }
        Button feed_btn = feedbackDialog.findViewById(R.id.feed_btn);
        ImageView close = feedbackDialog.findViewById(R.id.feed_btn_close);
        EditText et_model_no = feedbackDialog.findViewById(R.id.et_model_no);
        EditText et_feedback = feedbackDialog.findViewById(R.id.et_feedback);
        feed_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String modelNumber = et_model_no.getText().toString().trim();
                String feedbackText = et_feedback.getText().toString().trim();
                // Both fields are required; when either is empty, a toast appears and the dialog
                // stays open.
                if (TextUtils.isEmpty(feedbackText) || TextUtils.isEmpty(modelNumber)) {
                    try {
                        Toast.makeText(activity, "please fill the required fields", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.d("TAG", "showToast: " + e.getMessage());
                    }
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getResources().getString(R.string.feedback_email)});
                intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name) + " FeedBack");
                StringBuilder sb = new StringBuilder();
                sb.append("TV Model Number:  ");
                sb.append(modelNumber);
                sb.append("\n\nMobile Model:  ");
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                // The startsWith check is case-sensitive. Maker "maker" with model "X1" gives
                // "Maker X1", while model "maker X1" is only capitalized to "Maker X1", so the
                // maker is not repeated.
                if (!model.startsWith(manufacturer)) {
                    model = capitalizeWords(manufacturer) + " " + model;
                } else {
                    model = capitalizeWords(model);
                }
                sb.append(model);
                sb.append("\n\n FeedBack: ");
                sb.append(feedbackText);
                intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
                try {

                    // If no activity can handle the chooser, a toast explains that no email client
                    // is installed.
                    activity.startActivity(createEmailChooser(activity, intent));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed whether or not an email app was launched.
                feedbackDialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                feedbackDialog.dismiss();
            }
        });
        feedbackDialog.show();
    }
}
