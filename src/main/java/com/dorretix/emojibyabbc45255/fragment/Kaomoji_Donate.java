/*
 * Shows a donation screen whose four cards each start a Google Play in-app purchase of a different
 * product through the IInAppBillingService AIDL binding to the Play Store. onCreateView inflates
 * the layout, loads an image, binds to the billing service and attaches the card click listeners,
 * and the connection callback fills mService later. A click only posts a Message whose what value,
 * from 1 to 4, picks the product. mHandler then asks the service for a buy intent and either
 * launches the Play purchase flow on the host activity or shows a toast for the response code.
 */
package com.dorretix.emojibyabbc45255.fragment;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.cardview.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorretix.emojibyabbc45255.R;
import com.android.vending.billing.IInAppBillingService;
import com.bumptech.glide.Glide;

public class Kaomoji_Donate extends Fragment {

    /**
     * Root view built in onCreateView; the handler reads the app's package name through its
     * context, so purchases depend on it being set first.
     */
    View item;
    ImageView imageView;

    /**
     * Remote billing proxy; null until onServiceConnected runs and null again after a disconnect,
     * which is why each click listener checks it before posting a message.
     */
    IInAppBillingService mService;
    CardView cardView, cardView1, cardView2, cardView3, cardView4;
    /**
     * Passed as the last argument of every getBuyIntent call; only callbindService assigns it,
     * from Settings.Secure.ANDROID_ID.
     */
    String deviceId;

    Thread thread;

    /**
     * bindService returns at once, and the binder arrives here later on; Stub.asInterface wraps it
     * into the typed billing interface.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    /**
     * Built with the no-argument constructor, so it handles messages on the Looper of the thread
     * that constructs the fragment. Each what value maps to one product and one request code, e.g.
     * what 3 asks for "new_donate_90" and launches with request code 1003.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {

            Bundle buyIntentBundle = null;

            switch (m.what) {
                case 1:
                    try {
                        // Arguments are billing API version 3, this app's package, the product id,
                        // item type "inapp" and deviceId; the returned Bundle holds RESPONSE_CODE
                        // and, when that is 0, a BUY_INTENT PendingIntent.
                        buyIntentBundle = mService.getBuyIntent(3, item.getContext().getPackageName(), "new_donate_30", "inapp", deviceId);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    int buyresponseCode = buyIntentBundle.getInt("RESPONSE_CODE");

                    // Code 0 opens the purchase screen, 1 shows a plain "cancel" toast, 2 and 7
                    // each have their own string resource, and any other code falls through to
                    // donate_other.
                    switch (buyresponseCode) {
                        case 0:

                            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                            try {
                                // Started on the host activity, so the purchase result with
                                // request code 1001 arrives in that activity's onActivityResult
                                // rather than in this fragment; the three zeros mean no fill-in
                                // intent flags, flag mask or extra flags.
                                getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(),
                                        Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }

                            break;
                        case 1:
                            Toast.makeText(getContext(), "cancel", Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(getContext(), getString(R.string.donate_2), Toast.LENGTH_SHORT).show();
                            break;
                        case 7:
                            Toast.makeText(getContext(), getString(R.string.donate_7), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getContext(), getString(R.string.donate_other), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                // Same flow as what 1, but for product "new_donate_60", with its result returned
                // under request code 1002.
                case 2:
                    try {
                        buyIntentBundle = mService.getBuyIntent(3, item.getContext().getPackageName(), "new_donate_60", "inapp", deviceId);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    int buyresponseCode_1 = buyIntentBundle.getInt("RESPONSE_CODE");

                    switch (buyresponseCode_1) {
                        case 0:

                            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                            try {
                                getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(), 1002, new Intent(),
                                        Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            Toast.makeText(getContext(), "cancel", Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(getContext(), getString(R.string.donate_2), Toast.LENGTH_SHORT).show();
                            break;
                        case 7:
                            Toast.makeText(getContext(), getString(R.string.donate_7), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getContext(), getString(R.string.donate_other), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                // Same flow for product "new_donate_90", returned under request code 1003.
                case 3:
                    try {
                        buyIntentBundle = mService.getBuyIntent(3, item.getContext().getPackageName(), "new_donate_90", "inapp", deviceId);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    int buyresponseCode_2 = buyIntentBundle.getInt("RESPONSE_CODE");

                    switch (buyresponseCode_2) {
                        case 0:

                            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                            try {
                                getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(), 1003, new Intent(),
                                        Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            Toast.makeText(getContext(), "cancel", Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(getContext(), getString(R.string.donate_2), Toast.LENGTH_SHORT).show();
                            break;
                        case 7:
                            Toast.makeText(getContext(), getString(R.string.donate_7), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getContext(), getString(R.string.donate_other), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                // Same flow for product "new_donate_150", returned under request code 1004.
                case 4:
                    try {
                        buyIntentBundle = mService.getBuyIntent(3, item.getContext().getPackageName(), "new_donate_150", "inapp", deviceId);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    int buyresponseCode_3 = buyIntentBundle.getInt("RESPONSE_CODE");

                    switch (buyresponseCode_3) {
                        case 0:

                            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                            try {
                                getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(), 1004, new Intent(),
                                        Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            Toast.makeText(getContext(), "cancel", Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(getContext(), getString(R.string.donate_2), Toast.LENGTH_SHORT).show();
                            break;
                        case 7:
                            Toast.makeText(getContext(), getString(R.string.donate_7), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getContext(), getString(R.string.donate_other), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's XML layout params are not applied; because
        // the inflater comes from the activity, the view's context is that activity, which makes
        // the cast below hold.
        item = LayoutInflater.from(getActivity()).inflate(R.layout.donate_layout, null);
        Activity thisActivity = (Activity) item.getContext();

        // Sets a white background from code, on top of whatever the layout itself declares.
        item.setBackgroundColor(ContextCompat.getColor(thisActivity, R.color.colorwhite));

        imageView = (ImageView) item.findViewById(R.id.donate_img_1);
        // Glide loads the bongo_cat drawable into the header image.
        Glide.with(item.getContext()).load(getResources().getDrawable(R.drawable.bongo_cat)).into(imageView);

        // bindService needs an explicit intent, so the Play Store package is set on it; binding
        // through the activity ties the connection to the activity rather than to this fragment.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        getActivity().bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

        // Main card that onViewCreated animates; it must be looked up here, before cardAnimation
        // reads it.
        cardView = (CardView) item.findViewById(R.id.donate_main_cardview);

        cardView1 = (CardView) item.findViewById(R.id.donate_cardview_1);
        // Each clickdonate call must follow the findViewById of its card, because it attaches the
        // listener to that field.
        clickdonate1();
        cardView2 = (CardView) item.findViewById(R.id.donate_cardview_2);
        clickdonate2();
        cardView3 = (CardView) item.findViewById(R.id.donate_cardview_3);
        clickdonate3();
        cardView4 = (CardView) item.findViewById(R.id.donate_cardview_4);
        clickdonate4();

        return item;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Starts donate_animation on the main card every time the view is created, including after
        // the fragment's view is rebuilt.
        cardAnimation(view.getContext());
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Loads the animation resource afresh on each call and runs it only on cardView, not on the
     * four purchase cards.
     */
    private void cardAnimation(Context context) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.donate_animation);
        cardView.startAnimation(animation);
    }

    /**
     * The click posts what 1 to mHandler instead of calling the service directly; if the billing
     * service has not connected yet, the click is dropped with no feedback.
     */
    private void clickdonate1() {
        cardView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mService != null) {
                    Message callMessage = new Message();
                    callMessage.what = 1;
                    mHandler.sendMessage(callMessage);
                }
            }
        });
    }

    /**
     * Same as clickdonate1 for the second card, posting what 2 ("new_donate_60").
     */
    private void clickdonate2() {
        cardView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mService != null) {
                    Message callMessage = new Message();
                    callMessage.what = 2;
                    mHandler.sendMessage(callMessage);
                }
            }
        });
    }

    /**
     * Same pattern for the third card, posting what 3 ("new_donate_90").
     */
    private void clickdonate3() {
        cardView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mService != null) {
                    Message callMessage = new Message();
                    callMessage.what = 3;
                    mHandler.sendMessage(callMessage);
                }
            }
        });
    }

    /**
     * Same pattern for the fourth card, posting what 4 ("new_donate_150").
     */
    private void clickdonate4() {
        cardView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mService != null) {
                    Message callMessage = new Message();
                    callMessage.what = 4;
                    mHandler.sendMessage(callMessage);
                }
            }
        });
    }

    /**
     * Binds to the billing service through the given context and records the device's ANDROID_ID
     * in deviceId. It shares mServiceConn with onCreateView's bind, so a connection from either
     * one sets the same mService field.
     */
    private void callbindService(Context context) {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        context.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
