/*
 * Renders the drawer's header row. It shows either a guest view with a login button or a signed-in
 * view with the stored name and a "more" button. Login state is read from AuthStateManager's
 * current record on every bind, so the header reflects whatever state exists when the item is
 * bound. Tapping "more" opens a bottom sheet that fetches the profile using the stored access
 * token as a bearer header, and falls back to locally stored values when that fails. The sheet
 * also offers logout, which signs out of Facebook and Firebase, clears local auth state and
 * restarts the app.
 */
package com.dorretix.emojibyabbc45255.v6.View

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.dorretix.emojibyabbc45255.R
import com.dorretix.emojibyabbc45255.v6.Activity.LoginActivity
import com.dorretix.emojibyabbc45255.v6.Helper.AuthStateManager
import com.dorretix.emojibyabbc45255.v6.Helper.RetrofitHelper
import com.dorretix.emojibyabbc45255.v6.Helper.SettingManager
import com.dorretix.emojibyabbc45255.v6.ServerModel.GetUserData
import com.dorretix.emojibyabbc45255.v6.Utility.AppUtil
import com.facebook.login.LoginManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.auth.FirebaseAuth
import com.mikepenz.materialdrawer.model.AbstractDrawerItem

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the Activity so the holder can resolve AuthStateManager in callbacks and pass it to
 * AppUtil.restartApp after logout.
 */
class AccountDrawerItem(val activity: Activity) : AbstractDrawerItem<AccountDrawerItem, AccountDrawerItem.HeaderViewHolder>() {


    override val layoutRes: Int
        get() {
            return R.layout.v6_slider_header
        }

    override val type: Int
        get() {
            return TYPE_HEADER
        }

    override fun getViewHolder(v: View): HeaderViewHolder {
        return HeaderViewHolder(v)
    }

    override fun bindView(holder: HeaderViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        // All visibility and click listeners are set inside bind, so a recycled holder is fully
        // reset each time the item binds.
        holder.bind(activity, holder.itemView)
    }

    class HeaderViewHolder (view: View) : RecyclerView.ViewHolder(view) {

        var name: TextView = view.findViewById(R.id.tv_header_name)
        var btn_login: Button = view.findViewById(R.id.btn_login)
        var btn_more : ImageView = view.findViewById(R.id.btn_more)



        fun bind(activity: Activity, view : View) {
            // Read fresh on every bind rather than cached, so a login or logout is picked up the
            // next time the drawer rebinds this item.
            var current = AuthStateManager.getInstance(view.context).current

            if (current.isLogin){
                // Both branches set both buttons' visibility, because a reused holder may still
                // show the other state's layout.
                btn_login.visibility = View.GONE
                btn_more.visibility = View.VISIBLE
                name.text = current.name

                btn_more.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(it: View) {

                        var dialog = BottomSheetDialog(it.context)
                        // Because a non-null root is passed, the inflated layout is attached to
                        // that new LinearLayout and the LinearLayout itself is returned, so mView
                        // is the wrapper that later becomes the sheet's content.
                        var mView = LayoutInflater.from(it.context).inflate(R.layout.v6_bottom_sheet_dialog_user, LinearLayout(it.context))
                        var tvEmail = mView.findViewById<TextView>(R.id.tv_email)
                        var tvName = mView.findViewById<TextView>(R.id.tv_name)


                        // The token is read when "more" is tapped, not at bind time. The request
                        // is asynchronous, so the text views may be filled before or after the
                        // sheet appears.
                        var call = RetrofitHelper.newInstance().service().getUserData("Bearer " + AuthStateManager.getInstance(mView.context).current.accessToken)
                        call.enqueue(object : Callback<GetUserData>{
                            override fun onFailure(call: Call<GetUserData>,
                                                   t: Throwable
                            ) {
                                // On a network failure the name comes from local state, while the
                                // email slot shows the error string instead.
                                tvName.text = AuthStateManager.getInstance(activity).current.name
                                tvEmail.text = view.context.getString(R.string.text_error)
                            }

                            override fun onResponse(call: Call<GetUserData>, response: Response<GetUserData>) {
                                if (response.isSuccessful){
                                    tvEmail.text = response.body()?.email
                                    tvName.text = response.body()?.name
                                    // A successful response also overwrites the locally stored
                                    // name, email and role, so later fallbacks show the server's
                                    // latest values.
                                    AuthStateManager.getInstance(activity).updateUserData(response.body()?.name.toString(), response.body()?.email.toString(),
                                        response.body()?.role!!
                                    )
                                }else{
                                    // For a non-2xx response both fields fall back to what
                                    // AuthStateManager already holds.
                                    tvName.text = AuthStateManager.getInstance(activity).current.name
                                    tvEmail.text = AuthStateManager.getInstance(activity).current.email
                                }
                            }

                        })



                        var btn_logout = mView!!.findViewById<CardView>(R.id.cardview_logout)
                        btn_logout.setOnClickListener(object : View.OnClickListener{
                            override fun onClick(view: View) {

                                // The bearer header is built before updateAfterLogout runs below,
                                // so it still carries the signed-in token. It is sent together
                                // with the device UUID from SettingManager. The callbacks are
                                // empty, so the server's answer is ignored and local sign-out
                                // proceeds without waiting.
                                RetrofitHelper.newInstance().service().logout("Bearer " + AuthStateManager.getInstance(mView.context).current.accessToken, SettingManager(mView.context).getUUID().toString()).enqueue(object : Callback<GetUserData> {
                                    override fun onFailure(call: Call<GetUserData>, t: Throwable) {
                                    }

                                    override fun onResponse(call: Call<GetUserData>, response: Response<GetUserData>) {
                                    }

                                })


                                LoginManager.getInstance().logOut()
                                FirebaseAuth.getInstance().signOut()

                                // Local auth state is cleared only after both SDK sign-outs, and
                                // before the restart.
                                AuthStateManager.getInstance(mView.context).updateAfterLogout()

                                AppUtil.restartApp(activity)
                            }

                        })

                        // Content is set only after the logout listener is wired and the profile
                        // request is enqueued.
                        dialog.setContentView(mView)
                        dialog.show()

                    }

                })


            }else{
                // Guest branch: the name slot shows a fixed string and only the login button is
                // reachable.
                name.text = view.context.getString(R.string.text_guest)
                btn_login.visibility = View.VISIBLE
                btn_more.visibility = View.GONE


                btn_login.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View) {

                        // After login, this header changes only when the item is bound again.
                        var intent = Intent(view.context, LoginActivity::class.java)
                        view.context.startActivity(intent)

                    }

                })

            }

        }

    }

}
