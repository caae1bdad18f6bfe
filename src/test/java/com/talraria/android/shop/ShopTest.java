/*
 * Robolectric UI tests for my shop: viewing it, sharing it, changing its signature and background,
 * uploading a product through a form, attaching materials, and editing my own product. myShop
 * opens the shop and waits for its loaded signature. productForm builds on it, going through
 * product management, upload and the choice of type to reach the product form. The form helpers
 * work on a RecyclerView of form cells: row scrolls to each position until it finds a row with the
 * exact title, edit finds the first EditText in it, and nextPage fills rows that are edited on
 * their own page and returns the result to the form. file and pick make files of a given size and
 * hand them to a section's file chooser.
 */
package com.talraria.android.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.draribex.qmbform.view.FormBaseCell;
import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.activity.sales.product.SalesProductDetailActivity_;
import com.talraria.android.activity.sales.shop.AdCropActivity_;
import com.talraria.android.activity.sales.shop.MyShopActivity_;
import com.talraria.android.card.CardTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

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
        // The signature text is the cue that the shop's data has loaded.
        waitFor(() -> screen(shop).contains("十年财富管理经验，专注稳健配置"));
        return shop;
    }

    @Test
    public void viewMyShopWithItsProductTabsAndBanner() {
        Activity shop = myShop();
        // The test waits for the banner to show before it reads the screen text.
        waitFor(() -> view(shop, R.id.banner).getVisibility() == View.VISIBLE);
        String shown = screen(shop);
        assertTrue(shown, shown.contains("我的店铺") && shown.contains("王明"));
        assertTrue(shown, shown.contains("信托") && shown.contains("保险"));
        assertEquals(View.VISIBLE, view(shop, R.id.btnManageProducts).getVisibility());
    }

    @Test
    public void shareMyShop() {
        Activity shop = myShop();
        view(shop, R.id.ivRightImage1).performClick();
        CardTest.shareOnWeChat();
    }

    @Test
    public void changeTheSignatureWithinTwoToTwentyCharacters() {
        Activity shop = myShop();
        view(shop, R.id.ivEditSign).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText text = (EditText) sheet.findViewById(R.id.etContent);
        // One character is below the 2 to 20 range, so the first save is refused and the same
        // sheet is reused for a valid signature.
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
        // Item 0 of the menu, clicked with a throwaway view, chooses the gallery, as the ACTION
        // extra checked below confirms.
        menu.getListView().performItemClick(new View(menu.getContext()), 0, 0);
        Intent crop = nextIntent();
        assertEquals(AdCropActivity_.class.getName(), crop.getComponent().getClassName());
        assertEquals("action-gallery", crop.getStringExtra("ACTION"));
        // the crop screen hands back the cropped picture's path
        File picture = new File(shop.getCacheDir(), "crop.jpg");
        // A small real JPEG of 20 by 10 pixels is written to the cache, so the path returned in
        // the crop result points to an image that can be decoded.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(shop).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("image-path", picture.getPath()));
        waitForToast("背景更换成功");
    }

    /** The form row with this title, scrolled into view. */
    static View row(RecyclerView form, String title) {
        // RecyclerView binds only rows near the visible area, so each position is scrolled to and
        // waited for before its view holder is read.
        for (int i = 0; i < form.getAdapter().getItemCount(); i++) {
            final int position = i;
            form.scrollToPosition(position);
            waitFor(() -> form.findViewHolderForAdapterPosition(position) != null);
            View row = form.findViewHolderForAdapterPosition(position).itemView;
            if (contains(row, title)) {
                // Once a row holds the title, the loop descends through first children until it
                // reaches the FormBaseCell that the caller edits or clicks.
                while (!(row instanceof FormBaseCell)) {
                    row = ((ViewGroup) row).getChildAt(0);
                }
                return row;
            }
        }
        // If no row has the title, the test fails with that title in the message.
        throw new AssertionError("no row " + title);
    }

    /**
     * This is a depth-first check that matches only a TextView whose entire text equals the given
     * text, so a partial match does not count.
     */
    static boolean contains(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The method returns the first EditText in depth-first order, or null if there is none. For
     * the age row, that is the lower bound.
     */
    static EditText edit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = edit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fills a text row that opens its own editor page, and hands the text back to the form. */
    static void nextPage(Activity form, RecyclerView rows, String title, String text, String error) {
        row(rows, title).performClick();
        Intent page = nextIntent();
        Activity editor = start(page);
        // When an error is expected, 100 extra 长 characters are appended to exceed the limit. new
        // char[100] holds 100 nul characters, and each one is replaced.
        AppTest.<EditText>view(editor, R.id.etContent).setText(text + (error == null ? "" : new String(new char[100]).replace('\0', '长')));
        if (error != null) {
            view(editor, R.id.tvRightText2).performClick();
            waitForToast(error);
            AppTest.<EditText>view(editor, R.id.etContent).setText(text);
        }
        view(editor, R.id.tvRightText2).performClick();
        // Saving valid text finishes the editor at once, and its result is then delivered to the
        // form by hand.
        assertTrue(editor.isFinishing());
        shadowOf(form).receiveResult(page, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** From my shop: manage products, upload, pick the first type; returns the product form. */
    static Activity productForm() {
        Activity shop = myShop();
        view(shop, R.id.btnManageProducts).performClick();
        Activity manage = next();
        // The right-hand title action on the manage screen starts an upload.
        view(manage, R.id.tvRightText2).performClick();
        Activity types = next();
        RecyclerView typeList = view(types, R.id.recyclerView);
        waitFor(() -> screen(types).contains("信托"));
        typeList.getChildAt(0).performClick();
        Activity form = next();
        // The form header must show the chosen type before the form is returned.
        waitFor(() -> screen(form).contains("* 产品类型: 信托"));
        return form;
    }

    @Test
    public void uploadMyOwnProductThroughTheServersForm() {
        Activity form = productForm();
        RecyclerView rows = view(form, R.id.recyclerView);
        view(form, R.id.submitButton).performClick();
        // Submitting an empty form is refused on the name first.
        waitForToast("名称不能为空");

        edit(row(rows, "名称")).setText("稳健精选一号");
        edit(row(rows, "预期收益率")).setText("6.5");
        edit(row(rows, "期限")).setText("1.5");
        edit(row(rows, "发行机构")).setText("华信财富");
        nextPage(form, rows, "产品亮点", "期限灵活，收益稳健", null);
        nextPage(form, rows, "推荐语", "适合稳健型客户", "产品观点不能超过100字");
        view(form, R.id.submitButton).performClick();
        // a term that is not a whole number is refused before anything is sent
        waitForToast("期限收益率不正确");
        edit(row(rows, "期限")).setText("12");
        view(form, R.id.submitButton).performClick();
        waitForToast("保存成功");
        waitFor(form::isFinishing);
        // the manage screen lists my new product under its type
        view(myShop(), R.id.btnManageProducts).performClick();
        Activity manage = next();
        waitFor(() -> screen(manage).contains("稳健精选一号"));
    }

    static File file(String name, long size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Mode rw creates the file, or opens one already in the cache, and setLength sets its
        // exact byte count without writing any content.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    /** Taps a section's add slot and picks this file in the file chooser. */
    static void pick(Activity screen, RecyclerView section, File file, String error) {
        waitFor(() -> section.getChildCount() > 0);
        // The add slot is the section's last child.
        section.getChildAt(section.getChildCount() - 1).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The chooser is answered with the file's URI as its picked data. When error is not null,
        // it is the toast expected for a refused file.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        if (error != null) {
            waitForToast(error);
        }
    }

    @Test
    public void addProductMaterialsWithinTheirFormatsAndSizes() throws Exception {
        Activity form = productForm();
        RecyclerView rows = view(form, R.id.recyclerView);
        row(rows, "上传材料").performClick();
        Intent page = nextIntent();
        Activity materials = start(page);
        RecyclerView material = view(materials, R.id.rvMaterialFile);
        // 9 << 20 is 9,437,184 bytes (9 MiB), over the 8M limit for materials. Below, 21 << 20 is
        // 22,020,096 bytes, over the 20M limit for video.
        pick(materials, material, file("big.pdf", 9 << 20), "文件不能大于8M");
        // An mp4 is refused among the materials, and a PDF is refused among the videos.
        pick(materials, material, file("clip.mp4", 1024), "文件格式不正确");
        pick(materials, material, file("manual.pdf", 1024), null);
        RecyclerView video = view(materials, R.id.ryVideoFile);
        pick(materials, video, file("manual2.pdf", 1024), "文件格式不正确");
        pick(materials, video, file("long.mp4", 21 << 20), "文件不能大于20M");
        view(materials, R.id.tvRightText2).performClick();
        waitFor(materials::isFinishing);
        shadowOf(form).receiveResult(page, shadowOf(materials).getResultCode(), shadowOf(materials).getResultIntent());
        // The form's materials row must then show the added entry as an exact text.
        waitFor(() -> contains(row(rows, "上传材料"), "培训材料1"));
    }

    @Test
    public void editMyOwnProductFromItsDetail() {
        signIn();
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), SalesProductDetailActivity_.class)
                .putExtra("SalesProductDetailActivity.product_id", 6));
        // Product 6 is my own, so its detail shows an edit button once it has loaded.
        waitFor(() -> view(detail, R.id.btnEdit).getVisibility() == View.VISIBLE);
        view(detail, R.id.btnEdit).performClick();
        Activity form = next();
        RecyclerView rows = view(form, R.id.recyclerView);
        waitFor(() -> screen(form).contains("王明精选稳健组合"));
        View age = row(rows, "适合年龄");
        // The age range row has two fields: the first EditText holds the lower bound and
        // expandEditText holds the upper one.
        assertEquals("25-55", edit(age).getText() + "-" + ((EditText) age.findViewById(R.id.expandEditText)).getText());
        EditText name = edit(row(rows, "名称"));
        name.setText("");
        view(form, R.id.submitButton).performClick();
        waitForToast("名称不能为空");
        name.setText("王明精选稳健组合二期");
        view(form, R.id.submitButton).performClick();
        waitForToast("保存成功");
        waitFor(form::isFinishing);
    }

    /** The sample form: its header button above the rows checks the form. */
    @Test
    public void sampleFormWithHeaderButton() {
        Activity form = start(new Intent(RuntimeEnvironment.getApplication(), com.talraria.android.activity.FragmentActivity.class)
                .putExtra("FragmentActivity.FRAGMENT_NAME", com.talraria.android.fragment.common.FormSampleFragment_.class.getName()));
        // In screen order, the header button's text comes before the first row's title and value.
        waitFor(() -> screen(form).contains("Submit\n公司名称\n示例科技"));
        com.talraria.android.article.CommunityTest.find(form.getWindow().getDecorView(), "Submit").performClick();
        // the required 职位名称 row is still empty
        waitForToast("不能为空");
    }
}
