package com.talraria.android.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.activity.sales.shop.AdCropActivity_;
import com.talraria.android.activity.sales.shop.MyShopActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My shop jobs: view it, change its background and signature, upload and edit my own product.
 */
public class ShopTest extends AppTest {

    /** Opens my shop as the home tab's "my shop" row does and waits until it is loaded. */
    static Activity myShop() {
        signIn();
        Activity shop = start(new Intent(RuntimeEnvironment.getApplication(), MyShopActivity_.class));
        waitFor(() -> screen(shop).contains("十年财富管理经验，专注稳健配置"));
        return shop;
    }

    @Test
    public void viewMyShopWithItsProductTabsAndBanner() {
        Activity shop = myShop();
        waitFor(() -> view(shop, R.id.banner).getVisibility() == View.VISIBLE);
        String shown = screen(shop);
        assertTrue(shown, shown.contains("我的店铺") && shown.contains("王明"));
        assertTrue(shown, shown.contains("信托") && shown.contains("保险"));
        assertEquals(View.VISIBLE, view(shop, R.id.btnManageProducts).getVisibility());
    }

    @Test
    public void changeTheSignatureWithinTwoToTwentyCharacters() {
        Activity shop = myShop();
        view(shop, R.id.ivEditSign).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText text = (EditText) sheet.findViewById(R.id.etContent);
        text.setText("稳");
        sheet.findViewById(R.id.tvOK).performClick();
        waitForToast("内容须为2到20个字");
        text.setText("稳健配置，长期陪伴");
        sheet.findViewById(R.id.tvOK).performClick();
        waitForToast("签名修改成功");
        waitFor(() -> screen(shop).contains("稳健配置，长期陪伴"));
    }

    @Test
    public void changeTheBackgroundWithACroppedPicture() throws Exception {
        Activity shop = myShop();
        view(shop, R.id.ivChangeBg).performClick();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(new View(menu.getContext()), 0, 0);
        Intent crop = nextIntent();
        assertEquals(AdCropActivity_.class.getName(), crop.getComponent().getClassName());
        assertEquals("action-gallery", crop.getStringExtra("ACTION"));
        // the crop screen hands back the cropped picture's path
        File picture = new File(shop.getCacheDir(), "crop.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(shop).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("image-path", picture.getPath()));
        waitForToast("背景更换成功");
    }
}
