/*
 * Builds a white rounded panel from a layout found by name in the host package and spins an
 * ImageView inside it. CaptchaDialog creates it, calls startSpinning, and later calls release,
 * which stops the animation and detaches the panel from its parent. The two static decode helpers
 * turn stored strings into resource names; they follow CaptchaDialog's schemes with different
 * constants.
 */
package cn.zenbedex.captchalib.xooOoOOOX;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zenbedex.captchalib.config.Config;

public class LoadingView extends LinearLayout {

    private View rootView;
    private ImageView spinner;

    public LoadingView(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("");
        int layoutId = context.getResources().getIdentifier(
                decodeHexString("", 78),
                decodeHexString("", 107),
                context.getPackageName());
        // Inflating with this as the root attaches the layout and returns this, so rootView and
        // the background set next belong to the LoadingView itself.
        rootView = inflater.inflate(layoutId, this);
        // The corner radius comes from the same Config value that CaptchaDialog gives the WebView.
        rootView.setBackground(createRoundedBackground(Config.getRetryCount()));

        // The spinner is found by an id name that is resolved at runtime.
        spinner = (ImageView) rootView.findViewById(
                context.getResources().getIdentifier(
                        decodeBase64Xor(""),
                        decodeBase64Xor(""),
                        context.getPackageName()));
    }

    public void startSpinning() {
        // One turn every 1.6 s about the image center, repeating without end; with setAnimation,
        // it begins the next time the spinner is drawn.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0.0F, 360.0F,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(1600);
        rotateAnimation.setRepeatCount(-1);
        spinner.setAnimation(rotateAnimation);
    }

    /**
     * Each step is guarded, so a second call does nothing; rootView is kept if it had no parent.
     */
    public void release() {
        if (spinner != null) {
            spinner.clearAnimation();
            spinner = null;
        }
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            rootView = null;
        }
    }

    public static GradientDrawable createRoundedBackground(int cornerRadius) {
        float radius = (float) cornerRadius;
        // GradientDrawable takes an x and a y radius for each of the four corners, so setting all
        // eight to the same value gives equal circular corners.
        float[] radii = new float[8];
        radii[0] = radius;
        radii[1] = radius;
        radii[2] = radius;
        radii[3] = radius;
        radii[4] = radius;
        radii[5] = radius;
        radii[6] = radius;
        radii[7] = radius;

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(Color.WHITE);
        // A stroke width of zero draws no border.
        drawable.setStroke(0, Color.TRANSPARENT);
        return drawable;
    }

    public static String decodeHexString(String str, int key) {
        try {
            byte[] data = new byte[(str.length() / 2)];
            char[] charArray = str.toCharArray();
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (("".indexOf(charArray[i * 2]) << 4) | "".indexOf(charArray[(i * 2) + 1]));
            }
            // Same chain as CaptchaDialog.decodeHexString, but with mask constant 65 and
            // first-byte constant 82, so the two helpers give different output for the same input.
            byte mask = (byte) (key ^ 65);
            data[0] = (byte) (data[0] ^ 82);
            byte prev = data[0];
            for (int j = 1; j < data.length; j++) {
                prev = (byte) (data[j] ^ (prev ^ mask));
                byte current = data[j];
                data[j] = prev;
                prev = current;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same repeating-key XOR over Base64 as CaptchaDialog.decodeBase64Xor; any exception returns
     * null.
     */
    public static String decodeBase64Xor(String str) {
        try {
            byte[] data = Base64.decode(str, 0);
            byte[] keyBytes = "".getBytes();
            int length = data.length;
            int keyLength = keyBytes.length;
            int i = 0;
            while (i < length) {
                data[i] = (byte) (data[i] ^ keyBytes[i % keyLength]);
                i++;
            }
            return new String(data, "");
        } catch (Exception e) {
            return null;
        }
    }
}
