/*
 * Lets a tester switch the app's backend environment. Each radio button carries an Env.EnvType as
 * its tag. The button whose tag matches the current environment is checked before the listener is
 * attached, so this first check does not trigger a switch. Choosing another option changes the
 * environment, clears stored host data, logs out and closes the screen, telling the user to
 * restart the app.
 */
package com.dratavan.erban.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.Env;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.pref.CommonPref;

import java.util.ArrayList;

public class LabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_lab);
        CommonPref.instance(BasicConfig.INSTANCE.getAppContext()).getString("environment");
        RadioGroup radioGroup = findViewById(R.id.radioGroup);
        findViewById(R.id.rb_release).setTag(Env.EnvType.Release);
        findViewById(R.id.rb_staging).setTag(Env.EnvType.Staging);
        findViewById(R.id.rb_debug).setTag(Env.EnvType.Debug);

        Env.EnvType appEnv = Env.getCurrentEnv();
        // Without a current environment no button can be preselected, so the screen stops before
        // wiring the listener.
        if (appEnv == null) {
            toast("发生了一个错误，请找开发");
            return;
        }
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View v = radioGroup.getChildAt(i);
            // Comparing by identity works because the tags are the enum constants themselves.
            if (v.getTag() == appEnv) {
                radioGroup.check(v.getId());
                break;
            }
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Object object = findViewById(checkedId).getTag();
                if (object instanceof Env.EnvType) {
                    toast("请手动关闭APP重新打开！！");
                    Env.changeEnv((Env.EnvType) object);
                    // Clears the saved host entry and the cached init host list before logging
                    // out, so these stores keep nothing from the previous environment.
                    SharedPreferenceUtils.remove("AvailableHost");
                    DemoCache.saveInitDataApiHost(new ArrayList<>());
                    AuthModel.get().logout().subscribe();
                    finish();
                } else {
                    toast("发生了一些错误，请找开发或者重新打开app");
                }
            }
        });
    }
}
