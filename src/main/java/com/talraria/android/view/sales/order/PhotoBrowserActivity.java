/*
 * Full-screen image browser: a ViewPager with a dot indicator pages the photo URLs passed in as an
 * intent extra, and the toolbar title shows the page as position/total. When delete is enabled,
 * the toolbar's right icon removes the current photo after a confirmation. deleteImage then posts
 * an EventBus message chosen by the type extra and closes the browser once no photos remain. The
 * adapter rebuilds its pages after each removal, and declaration can send the remaining photos as
 * contracts along with the other fields of a JSON-encoded order body.
 */
package com.talraria.android.view.sales.order;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.fleetlabs.library.utils.ImageUtil;
import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.widget.DialogWrapper;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.OrderApi;
import com.cyvato.spfs.client.model.PostOrderDeclarationBody;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.ViewById;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

@EActivity(R.layout.fragment_images_view)
@Fullscreen
public class PhotoBrowserActivity extends Activity {

    @Extra(PHOTOS)
    ArrayList<String> photos;

    @Extra(SELECTED_ITEM)
    int currentItem;

    @Extra(ENABLE_DELETE)
    boolean enableDelete;

    @Extra(TYPE)
    int type;

    @ViewById
    Toolbar toolbar;

    @ViewById
    ViewPager viewpager;

    @ViewById
    CircleIndicator indicator;

    private Context mContext;

    /**
     * Index the last deleted photo had before removal; it is the payload of the delete events that
     * carry a position.
     */
    private int removePosition;

    /**
     * Parsed from the DECLARATION_BODY extra; stays null when that extra is missing or empty.
     */
    private PostOrderDeclarationBody orderDeclarationBody;

    public static final String SELECTED_ITEM = "PhotoBrowserFragment.SELECTED_ITEM";

    public static final String PHOTOS = "PhotoBrowserFragment.PHOTOS";

    public static final String ENABLE_DELETE = "PhotoBrowserFragment.ENABLE_DELETE";

    public static final String TYPE = "PhotoBrowserFragment.TYPE";

    public static final String DECLARATION_BODY = "PhotoBrowserActivity.ORDER_DECLARATION";


    /**
     * Values of the TYPE extra, each picking the delete event in deleteImage.
     * CUSTOMER_DETAIL_MEMO_VIEW has no case there, so deletions in that mode post no event.
     */
    public static final int SALES_CERTIFICATION_CARD_POSITIVE = 1;
    public static final int SALES_CERTIFICATION_CARD_NEGATIVE = 2;
    public static final int SALES_CERTIFICATION_OPTION_IMAGE = 3;
    public static final int DECLARATION_ORDER_CONTRACT = 4;
    public static final int DECLARATION_ORDER_SLIP = 5;
    public static final int CUSTOMER_DETAIL_MEMO_ADD = 6;
    public static final int CUSTOMER_DETAIL_MEMO_VIEW = 7;

    @AfterViews
    protected void setupViews() {
        mContext = this;
        toolbar.initDefaultLeft(this);
        enableDelete = getIntent().getBooleanExtra(PhotoBrowserActivity.ENABLE_DELETE, false);
        // Becomes -1 when the extra is missing, which matches no delete case.
        type = getIntent().getIntExtra(PhotoBrowserActivity.TYPE, -1);
        String orderDeclarationStr = getIntent().getStringExtra(PhotoBrowserActivity.DECLARATION_BODY);
        if (!StringUtil.isEmpty(orderDeclarationStr)) {
            orderDeclarationBody = JsonUtil.getGson().fromJson(orderDeclarationStr, PostOrderDeclarationBody.class);
        }

        if (enableDelete) {
            toolbar.initRight(R.mipmap.manage_delete, -1);
            toolbar.setOnRightImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the dialog only when currentItem points at an existing photo, so an
                    // empty list or a stale index does nothing.
                    if (currentItem < photos.size() && currentItem >= 0) {
                        DialogWrapper.confirm(mContext, R.string.e_msg_delete_or_not, new DialogWrapper.OnClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Only choice 1 from the dialog removes the photo; any other
                                // answer leaves everything unchanged.
                                if (which == 1) {
                                    photos.remove(currentItem);
                                    removePosition = currentItem;
                                    deleteImage();
                                    // Steps back one page and clamps at zero. Deleting index 2 of
                                    // 3 leaves index 1 selected; deleting index 0 keeps index 0,
                                    // which is now the former second photo.
                                    currentItem--;
                                    currentItem = currentItem < 0 ? 0 : currentItem;
                                    // The adapter holds this same list, so notifyDataSetChanged
                                    // sees the smaller count and rebuilds the pages.
                                    samplePagerAdapter.notifyDataSetChanged();
                                    viewpager.setCurrentItem(currentItem);
                                }
                            }
                        });
                    }
                }
            });
        }
        toolbar.initCenterTitle("1/" + photos.size());
        photos = getIntent().getStringArrayListExtra(PHOTOS);
        samplePagerAdapter = new SamplePagerAdapter(photos);
        viewpager.setAdapter(samplePagerAdapter);
        indicator.setViewPager(viewpager);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires repeatedly during a swipe with the leftmost visible page, so the title and
                // currentItem follow the page being dragged from. On page 3 of 5 the title reads
                // 3/5.
                toolbar.initCenterTitle((position + 1) + "/" + photos.size());
                currentItem = position;
                Logger.i("onPageScrolled.position = " + position);
            }

            @Override
            public void onPageSelected(int position) {
                Logger.i("onPageSelected.position = " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Logger.i("onPageSelected.state = " + state);
            }
        });
        // Read after the listener is attached. Position 0 is the pager's default, so only a later
        // start page needs an explicit jump.
        currentItem = getIntent().getIntExtra(SELECTED_ITEM, 0);
        if (currentItem > 0) {
            viewpager.setCurrentItem(currentItem);
        }
    }

    private void deleteImage() {
        switch (type) {
            case PhotoBrowserActivity.SALES_CERTIFICATION_CARD_POSITIVE:
                EventBus.getDefault().post(new EventBusType(EventBusType.SALES_CERTIFICATION_CARD_POSITIVE_DELETE, null));
                break;
            case PhotoBrowserActivity.SALES_CERTIFICATION_CARD_NEGATIVE:
                EventBus.getDefault().post(new EventBusType(EventBusType.SALES_CERTIFICATION_CARD_NEGATIVE_DELETE, null));
                break;
            case PhotoBrowserActivity.SALES_CERTIFICATION_OPTION_IMAGE:
                EventBus.getDefault().post(new EventBusType(EventBusType.SALES_CERTIFICATION_OPTION_IMAGE_DELETE, removePosition));
                break;
            case PhotoBrowserActivity.DECLARATION_ORDER_CONTRACT:
                EventBus.getDefault().post(new EventBusType(EventBusType.DECLARATION_ORDER_CONTRACT_DELETE, removePosition));
                break;
            case PhotoBrowserActivity.DECLARATION_ORDER_SLIP:
                EventBus.getDefault().post(new EventBusType(EventBusType.DECLARATION_ORDER_SLIP_DELETE, null));
                break;
            case PhotoBrowserActivity.CUSTOMER_DETAIL_MEMO_ADD:
                EventBus.getDefault().post(new EventBusType(EventBusType.CLIENT_DETAIL_MEMO_ADD, removePosition));
                break;
        }
        // Runs after the event is posted, so listeners learn of the last deletion before the
        // browser closes on an empty list.
        if (photos == null || photos.size() < 1) {
            DialogWrapper.toast("没有图片可显示");
            finish();
        }
    }

    SamplePagerAdapter samplePagerAdapter;

    class SamplePagerAdapter extends PagerAdapter {
        private int mChildCount = 0;

        /**
         * The constructor replaces this list with its argument, so the adapter keeps the caller's
         * list rather than a copy.
         */
        ArrayList<String> photos = new ArrayList<>();

        public SamplePagerAdapter(ArrayList<String> photos) {
            this.photos = photos;
        }

        @Override
        public int getCount() {
            return photos != null ? photos.size() : 0;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            final PhotoView photoView = new PhotoView(container.getContext());
            ImageUtil.load(container.getContext(), photos.get(position), photoView);

            // Each page is a frame holding a centred wrap-content progress bar under a
            // match-parent PhotoView. The photo is added second, so it is drawn over the bar.
            FrameLayout frameLayout = new FrameLayout(PhotoBrowserActivity.this);
            ProgressBar progressBar = new ProgressBar(PhotoBrowserActivity.this);
            frameLayout.addView(progressBar,-2,-2);
            ((FrameLayout.LayoutParams)progressBar.getLayoutParams()).gravity = Gravity.CENTER;
            frameLayout.addView(photoView, -1,-1);

            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Taps on or beside the photo both toggle the toolbar between VISIBLE and
                    // GONE; an INVISIBLE toolbar is left as it is.
                    if (toolbar.getVisibility() == View.GONE) {
                        toolbar.setVisibility(View.VISIBLE);
                    } else if (toolbar.getVisibility() == View.VISIBLE) {
                        toolbar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onOutsidePhotoTap() {
                    if (toolbar.getVisibility() == View.GONE) {
                        toolbar.setVisibility(View.VISIBLE);
                    } else if (toolbar.getVisibility() == View.VISIBLE) {
                        toolbar.setVisibility(View.GONE);
                    }
                }
            });

            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    View.OnClickListener saveImage = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The drawing cache supplies the bitmap currently displayed, which
                            // ImageHelper then saves.
                            photoView.setDrawingCacheEnabled(true);
                            ImageHelper.saveImageToSDK(photoView.getDrawingCache());
                        }
                    };
                    // Single-option menu: the listener at index 0 of the list handles the item at
                    // index 0.
                    String[] items = {"保存图片"};
                    ArrayList<View.OnClickListener> array = new ArrayList<View.OnClickListener>();
                    array.add(saveImage);
                    DialogWrapper.multiSelect(PhotoBrowserActivity.this, items, array);
                    return true;
                }
            });

            container.addView(frameLayout, -1, -1);


            // The frame itself is the page key, which is why isViewFromObject compares by identity
            // and destroyItem removes it directly.
            return frameLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void notifyDataSetChanged() {
            // Records how many pages getItemPosition must invalidate before the pager is asked to
            // refresh.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        // Forces every existing page to be recreated after a data change
        @Override
        public int getItemPosition(Object object) {
            // Example: after a delete leaves three photos, mChildCount is 3. The next three calls
            // return POSITION_NONE, and later calls fall back to the default, which keeps a page
            // in place.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

    }


    /**
     * Runs on a background thread through the annotation. Builds a fresh body with the current
     * photos as contracts, copies the slip, order id, memo and contract number from the parsed
     * extra, and posts it. On success it shows a toast and posts the declaration and order-status
     * refresh events; on ApiException it shows the error model message.
     */
    @Background
    void declaration() {
        OrderApi orderApi = new OrderApi();
        PostOrderDeclarationBody orderDeclarationBody = new PostOrderDeclarationBody();
        orderDeclarationBody.setContracts(photos);
        orderDeclarationBody.setSlip(this.orderDeclarationBody.getSlip());
        orderDeclarationBody.setOrderId(this.orderDeclarationBody.getOrderId());
        orderDeclarationBody.setMemo(this.orderDeclarationBody.getMemo());
        orderDeclarationBody.setContractNumber(this.orderDeclarationBody.getContractNumber());
        try {
            orderApi.postOrderDeclaration(orderDeclarationBody);
            DialogWrapper.toast(getString(R.string.e_msg_declaration_successfully));
            EventBus.getDefault().post(new EventBusType(EventBusType.DECLARATION_ORDER, null));
            EventBus.getDefault().post(new EventBusType(EventBusType.REFRESH_ORDER_STATUS, null));
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }
}
