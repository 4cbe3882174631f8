/*
 * Binds the item detail screen, whose MotionLayout root holds a header, a toolbar, a bottom bar,
 * scroll content and module views such as address, description, packaging, rating and nearby
 * stores. bind looks up each view by id under the root and hands the results to the constructor.
 * The constructor keeps most arguments as final fields and drops the rest. The favorite tooltip
 * binding is attached after construction, so it is the only field bind sets outside the
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.app.tgtg.activities.itemview.modules.DescriptionModuleView;
import com.app.tgtg.activities.itemview.modules.ItemAddressModuleView;
import com.app.tgtg.activities.itemview.modules.ItemRatingModuleView;
import com.app.tgtg.activities.itemview.modules.NearByStoresModuleView;
import com.app.tgtg.activities.itemview.modules.PackagingInfoModuleView;
import com.app.tgtg.activities.itemview.modules.SoldOutStateModuleView;
import com.app.tgtg.customview.FavoriteIconView;
import com.app.tgtg.customview.MessageBarView;

import app.viewbinding.ItemPriceBinding;
import com.app.tgtg.R;

public final class ItemDetailScreenBinding {
    public final MotionLayout rootLayout;
    public final ItemAddressModuleView addressModule;
    public final LinearLayout headerLayout;
    public final LinearLayout headerContent;
    public final ImageView headerImage;
    public final TextView headerText;
    public final Button actionButton;
    public final TextView actionText;
    public final ImageView actionIcon;
    public final DescriptionModuleView postDescriptionView;
    /**
     * After bind this field is null, and so are quantityContainerLayour and quantityText, because
     * bind passes a literal null in their positions. Callers must check these fields before use.
     */
    public final ItemPriceBinding itemPrice;
    /**
     * The name is kept as spelled. bind never looks this view up and always passes null for it.
     */
    public final RelativeLayout quantityContainerLayour;
    public final TextView quantityText;
    public final ImageButton backButton;
    public final LinearLayout toolbarLayout;
    public final LinearLayout toolbarContent;
    public final ImageButton menuButton;
    public final LinearLayout bottomLayout;
    public final ConstraintLayout bottomBar;
    public final TextView bottomTitle;
    public final TextView bottomSubtitle;
    public final TextView bottomInfo;
    public final FavoriteIconView favoriteIcon;
    public final NestedScrollView scrollView;
    public final ImageView logoImage;
    public final LinearLayout logoContainer;
    public final MessageBarView messageBarContainer;
    public final MotionLayout contentMotionLayout;
    public final NearByStoresModuleView nearbyStores;
    public final TextView nearbyStoresTitle;
    public final PackagingInfoModuleView postPackaginOptionsSection;
    public final TextView packagingTitle;
    public final TextView packagingText;
    public final ItemRatingModuleView ratingModule;
    public final SoldOutStateModuleView whatYouWillGetSection;
    public final TextView soldOutText;
    public final TextView statusText;
    public final LinearLayout statusLayout;
    public final TextView footerTitle;
    public final TextView footerSubtitle;
    public final TextView footerText;
    public final TextView footerNote;
    /**
     * This field is not final because bind assigns it after the constructor, wrapping the view
     * found by R.id.favoriteTooltip.
     */
    public FavoriteTooltipBinding favoriteTooltip;

    /**
     * Keeps 42 of the 53 arguments. linearLayout3, constraintLayout2, linearLayout7, imageView4,
     * linearLayout9, linearLayout10, imageView5, view, linearLayout11, imageView6 and
     * linearLayout13 are not stored.
     */
    public ItemDetailScreenBinding(MotionLayout motionLayout, ItemAddressModuleView itemAddressModuleView, LinearLayout linearLayout, LinearLayout linearLayout2, ImageView imageView, TextView textView, Button button, TextView textView2, ImageView imageView2, DescriptionModuleView descriptionModuleView, ItemPriceBinding itemPriceBinding, LinearLayout linearLayout3, RelativeLayout relativeLayout, TextView textView3, ImageButton imageButton, LinearLayout linearLayout4, LinearLayout linearLayout5, ImageButton imageButton2, LinearLayout linearLayout6, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, TextView textView4, TextView textView5, TextView textView6, FavoriteIconView favoriteIconView, NestedScrollView nestedScrollView, ImageView imageView3, LinearLayout linearLayout7, LinearLayout linearLayout8, ImageView imageView4, MessageBarView messageBarView, MotionLayout motionLayout2, NearByStoresModuleView nearByStoresModuleView, TextView textView7, LinearLayout linearLayout9, PackagingInfoModuleView packagingInfoModuleView, TextView textView8, TextView textView9, LinearLayout linearLayout10, ImageView imageView5, ItemRatingModuleView itemRatingModuleView, SoldOutStateModuleView soldOutStateModuleView, View view, TextView textView10, LinearLayout linearLayout11, TextView textView11, ImageView imageView6, LinearLayout linearLayout12, LinearLayout linearLayout13, TextView textView12, TextView textView13, TextView textView14, TextView textView15) {
        // rootLayout is the root itself, so it is never null once the cast in bind succeeds.
        this.rootLayout = motionLayout;
        this.addressModule = itemAddressModuleView;
        this.headerLayout = linearLayout;
        this.headerContent = linearLayout2;
        this.headerImage = imageView;
        this.headerText = textView;
        this.actionButton = button;
        this.actionText = textView2;
        this.actionIcon = imageView2;
        this.postDescriptionView = descriptionModuleView;
        this.itemPrice = itemPriceBinding;
        this.quantityContainerLayour = relativeLayout;
        this.quantityText = textView3;
        this.backButton = imageButton;
        this.toolbarLayout = linearLayout4;
        this.toolbarContent = linearLayout5;
        this.menuButton = imageButton2;
        this.bottomLayout = linearLayout6;
        // bottomBar takes the first ConstraintLayout. The second, for which bind passes null, is
        // dropped.
        this.bottomBar = constraintLayout;
        this.bottomTitle = textView4;
        this.bottomSubtitle = textView5;
        this.bottomInfo = textView6;
        this.favoriteIcon = favoriteIconView;
        this.scrollView = nestedScrollView;
        this.logoImage = imageView3;
        // logoContainer takes the eighth LinearLayout argument; the seventh, which comes right
        // after logoImage, is skipped.
        this.logoContainer = linearLayout8;
        this.messageBarContainer = messageBarView;
        this.contentMotionLayout = motionLayout2;
        this.nearbyStores = nearByStoresModuleView;
        this.nearbyStoresTitle = textView7;
        this.postPackaginOptionsSection = packagingInfoModuleView;
        this.packagingTitle = textView8;
        this.packagingText = textView9;
        this.ratingModule = itemRatingModuleView;
        this.whatYouWillGetSection = soldOutStateModuleView;
        this.soldOutText = textView10;
        this.statusText = textView11;
        // statusLayout takes linearLayout12, skipping linearLayout11 before it and linearLayout13
        // after it.
        this.statusLayout = linearLayout12;
        this.footerTitle = textView12;
        this.footerSubtitle = textView13;
        this.footerText = textView14;
        this.footerNote = textView15;
    }

    /** Binds the views of R.layout.item_detail_screen; views that are not kept are passed as null. */
    public static ItemDetailScreenBinding bind(View root) {
        // The cast requires root to be a MotionLayout, or a ClassCastException is thrown. Every
        // other argument is either a findViewById result, which is null when root has no view with
        // that id, or a literal null. The literal nulls at positions 11, 13 and 14 become the null
        // values of itemPrice, quantityContainerLayour and quantityText.
        ItemDetailScreenBinding binding = new ItemDetailScreenBinding((MotionLayout) root, root.findViewById(R.id.addressModule), root.findViewById(R.id.headerLayout), root.findViewById(R.id.headerContent), root.findViewById(R.id.headerImage), root.findViewById(R.id.headerText), root.findViewById(R.id.actionButton), root.findViewById(R.id.actionText), root.findViewById(R.id.actionIcon), root.findViewById(R.id.postDescriptionView), null, null, null, null, root.findViewById(R.id.backButton), root.findViewById(R.id.toolbarLayout), root.findViewById(R.id.toolbarContent), root.findViewById(R.id.menuButton), root.findViewById(R.id.bottomLayout), root.findViewById(R.id.bottomBar), null, root.findViewById(R.id.bottomTitle), root.findViewById(R.id.bottomSubtitle), root.findViewById(R.id.bottomInfo), root.findViewById(R.id.favoriteIcon), root.findViewById(R.id.scrollView), root.findViewById(R.id.logoImage), null, root.findViewById(R.id.logoContainer), null, root.findViewById(R.id.messageBarContainer), root.findViewById(R.id.contentMotionLayout), root.findViewById(R.id.nearbyStores), root.findViewById(R.id.nearbyStoresTitle), null, root.findViewById(R.id.postPackaginOptionsSection), root.findViewById(R.id.packagingTitle), root.findViewById(R.id.packagingText), null, null, root.findViewById(R.id.ratingModule), root.findViewById(R.id.whatYouWillGetSection), null, root.findViewById(R.id.soldOutText), null, root.findViewById(R.id.statusText), null, root.findViewById(R.id.statusLayout), null, root.findViewById(R.id.footerTitle), root.findViewById(R.id.footerSubtitle), root.findViewById(R.id.footerText), root.findViewById(R.id.footerNote));
        // The tooltip lookup runs after construction, so the constructor never sees it.
        // FavoriteTooltipBinding receives whatever R.id.favoriteTooltip yields, including null.
        binding.favoriteTooltip = new FavoriteTooltipBinding(root.findViewById(R.id.favoriteTooltip));
        // The returned binding holds only references found under root; nothing is inflated here,
        // so root must already contain the layout.
        return binding;
    }
}
