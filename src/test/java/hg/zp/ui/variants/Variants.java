package hg.zp.ui.variants;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import hg.zp.ui.host.Host;

/** Steps the tests of the older screens' variants share. */
final class Variants {
    private Variants() {
    }

    /** Signed in to the older app as user 1, as its Login leaves it. */
    static void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("preUser", 0).edit()
                .putString("loginid", "1").putString("sUserName", "13800000001").putString("sNickName", "山城读者").commit();
    }

    /** Writes the text in the comment dialog now shown and sends it. */
    static void sendComment(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class, null)).setText(text);
        find(dialog.getWindow().getDecorView(), Button.class, "发表").performClick();
        Host.run(600);
    }

    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The item of that id in a list of the server's store. */
    static JsonObject item(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }
}
