/*
 * Turns a layout resource id plus an inflated root view into the matching binding object for
 * fifteen layouts, and maps root-view tag strings back to layout ids. getDataBinder first converts
 * the R.layout id into a local constant from 1 to 15 through INTERNAL_LAYOUT_ID_LOOKUP. It then
 * switches on that constant and checks the view's tag against the single expected
 * "layout/<name>_0" string before building the binding. getLayoutId does the reverse lookup
 * through InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup. All lookups read
 * static tables filled once in static initializers, so instances hold no state of their own.
 */
package com.fenralia.app.newsmodule;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenralia.app.newsmodule.databinding.BaoniaoNavlistPurtextitemFooterBindingImpl;
import com.fenralia.app.newsmodule.databinding.FragmentTxqcLivenavBindingImpl;
import com.fenralia.app.newsmodule.databinding.TxqcAudioliveNavlayoutBindingImpl;
import com.fenralia.app.newsmodule.databinding.TxqcLivenavVideoliveadapterBindingImpl;
import com.fenralia.app.newsmodule.databinding.TxqcRaidoliveItemBindingImpl;
import com.fenralia.app.newsmodule.databinding.TxqcVideoliveChannelProgramBindingImpl;
import com.fenralia.app.newsmodule.databinding.TxqcVideoliveLeftviewLayoutBindingImpl;
import com.fenralia.app.newsmodule.databinding.TxqcVideoliveRightviewLayoutBindingImpl;
import com.fenralia.app.newsmodule.databinding.TxqcVideovodChannelitemBindingImpl;
import com.fenralia.app.newsmodule.databinding.YunfuActivityOrgInvalidateBindingImpl;
import com.fenralia.app.newsmodule.databinding.YunfuAdapterAddmemberBindingImpl;
import com.fenralia.app.newsmodule.databinding.YunfuAdapterMsghomeOrgmsgBindingImpl;
import com.fenralia.app.newsmodule.databinding.YunfuAdapterOrgmsgItemBindingImpl;
import com.fenralia.app.newsmodule.databinding.YunfuOrgmsgJoinorgNormalmsgBindingImpl;
import com.fenralia.app.newsmodule.databinding.YunfuStudyFormOrgitemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants start at 1, not 0, because SparseIntArray.get returns 0 for a key it
   * doesn't hold, so 0 has to stay free to mean "not a layout of this module".
   */
  private static final int LAYOUT_BAONIAONAVLISTPURTEXTITEMFOOTER = 1;

  private static final int LAYOUT_FRAGMENTTXQCLIVENAV = 2;

  private static final int LAYOUT_TXQCAUDIOLIVENAVLAYOUT = 3;

  private static final int LAYOUT_TXQCLIVENAVVIDEOLIVEADAPTER = 4;

  private static final int LAYOUT_TXQCRAIDOLIVEITEM = 5;

  private static final int LAYOUT_TXQCVIDEOLIVECHANNELPROGRAM = 6;

  private static final int LAYOUT_TXQCVIDEOLIVELEFTVIEWLAYOUT = 7;

  private static final int LAYOUT_TXQCVIDEOLIVERIGHTVIEWLAYOUT = 8;

  private static final int LAYOUT_TXQCVIDEOVODCHANNELITEM = 9;

  private static final int LAYOUT_YUNFUACTIVITYORGINVALIDATE = 10;

  private static final int LAYOUT_YUNFUADAPTERADDMEMBER = 11;

  private static final int LAYOUT_YUNFUADAPTERMSGHOMEORGMSG = 12;

  private static final int LAYOUT_YUNFUADAPTERORGMSGITEM = 13;

  private static final int LAYOUT_YUNFUORGMSGJOINORGNORMALMSG = 14;

  private static final int LAYOUT_YUNFUSTUDYFORMORGITEM = 15;

  /**
   * Maps each R.layout id to one of the local constants above; the initial capacity of 15 matches
   * the fifteen entries put in below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // Each R.layout id must map to a distinct local constant, and each constant needs a case in
    // getDataBinder. A layout added here without a case falls through the switch and returns null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.baoniao_navlist_purtextitem_footer, LAYOUT_BAONIAONAVLISTPURTEXTITEMFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_txqc_livenav, LAYOUT_FRAGMENTTXQCLIVENAV);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.txqc_audiolive_navlayout, LAYOUT_TXQCAUDIOLIVENAVLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.txqc_livenav_videoliveadapter, LAYOUT_TXQCLIVENAVVIDEOLIVEADAPTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.txqc_raidolive_item, LAYOUT_TXQCRAIDOLIVEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.txqc_videolive_channel_program, LAYOUT_TXQCVIDEOLIVECHANNELPROGRAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.txqc_videolive_leftview_layout, LAYOUT_TXQCVIDEOLIVELEFTVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.txqc_videolive_rightview_layout, LAYOUT_TXQCVIDEOLIVERIGHTVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.txqc_videovod_channelitem, LAYOUT_TXQCVIDEOVODCHANNELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.yunfu_activity_org_invalidate, LAYOUT_YUNFUACTIVITYORGINVALIDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.yunfu_adapter_addmember, LAYOUT_YUNFUADAPTERADDMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.yunfu_adapter_msghome_orgmsg, LAYOUT_YUNFUADAPTERMSGHOMEORGMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.yunfu_adapter_orgmsg_item, LAYOUT_YUNFUADAPTERORGMSGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.yunfu_orgmsg_joinorg_normalmsg, LAYOUT_YUNFUORGMSGJOINORGNORMALMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.yunfu_study_form_orgitem, LAYOUT_YUNFUSTUDYFORMORGITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For any id not put in the static block above, this yields 0, and the method returns null
    // without reading the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked only for known layouts, so a view with no tag is accepted silently when
      // the id isn't one of these fifteen.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: R.layout.txqc_raidolive_item gives 5, which selects LAYOUT_TXQCRAIDOLIVEITEM. A
      // tag of "layout/txqc_raidolive_item_0" then yields a TxqcRaidoliveItemBindingImpl. Any
      // other tag, such as one ending in "_1", throws IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_BAONIAONAVLISTPURTEXTITEMFOOTER: {
          // The string literal is the receiver of equals, so a tag of another type, such as an
          // Integer, just compares unequal and reaches the throw instead of failing with a cast
          // error.
          if ("layout/baoniao_navlist_purtextitem_footer_0".equals(tag)) {
            return new BaoniaoNavlistPurtextitemFooterBindingImpl(component, view);
          }
          // A known layout whose root view carries the wrong tag is an error, not a null result,
          // so callers can tell a mismatched view apart from a layout this mapper doesn't handle.
          throw new IllegalArgumentException("The tag for baoniao_navlist_purtextitem_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTXQCLIVENAV: {
          if ("layout/fragment_txqc_livenav_0".equals(tag)) {
            return new FragmentTxqcLivenavBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_txqc_livenav is invalid. Received: " + tag);
        }
        case  LAYOUT_TXQCAUDIOLIVENAVLAYOUT: {
          if ("layout/txqc_audiolive_navlayout_0".equals(tag)) {
            return new TxqcAudioliveNavlayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for txqc_audiolive_navlayout is invalid. Received: " + tag);
        }
        case  LAYOUT_TXQCLIVENAVVIDEOLIVEADAPTER: {
          if ("layout/txqc_livenav_videoliveadapter_0".equals(tag)) {
            return new TxqcLivenavVideoliveadapterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for txqc_livenav_videoliveadapter is invalid. Received: " + tag);
        }
        case  LAYOUT_TXQCRAIDOLIVEITEM: {
          if ("layout/txqc_raidolive_item_0".equals(tag)) {
            return new TxqcRaidoliveItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for txqc_raidolive_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TXQCVIDEOLIVECHANNELPROGRAM: {
          if ("layout/txqc_videolive_channel_program_0".equals(tag)) {
            return new TxqcVideoliveChannelProgramBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for txqc_videolive_channel_program is invalid. Received: " + tag);
        }
        case  LAYOUT_TXQCVIDEOLIVELEFTVIEWLAYOUT: {
          if ("layout/txqc_videolive_leftview_layout_0".equals(tag)) {
            return new TxqcVideoliveLeftviewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for txqc_videolive_leftview_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TXQCVIDEOLIVERIGHTVIEWLAYOUT: {
          if ("layout/txqc_videolive_rightview_layout_0".equals(tag)) {
            return new TxqcVideoliveRightviewLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for txqc_videolive_rightview_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TXQCVIDEOVODCHANNELITEM: {
          if ("layout/txqc_videovod_channelitem_0".equals(tag)) {
            return new TxqcVideovodChannelitemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for txqc_videovod_channelitem is invalid. Received: " + tag);
        }
        case  LAYOUT_YUNFUACTIVITYORGINVALIDATE: {
          if ("layout/yunfu_activity_org_invalidate_0".equals(tag)) {
            return new YunfuActivityOrgInvalidateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for yunfu_activity_org_invalidate is invalid. Received: " + tag);
        }
        case  LAYOUT_YUNFUADAPTERADDMEMBER: {
          if ("layout/yunfu_adapter_addmember_0".equals(tag)) {
            return new YunfuAdapterAddmemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for yunfu_adapter_addmember is invalid. Received: " + tag);
        }
        case  LAYOUT_YUNFUADAPTERMSGHOMEORGMSG: {
          if ("layout/yunfu_adapter_msghome_orgmsg_0".equals(tag)) {
            return new YunfuAdapterMsghomeOrgmsgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for yunfu_adapter_msghome_orgmsg is invalid. Received: " + tag);
        }
        case  LAYOUT_YUNFUADAPTERORGMSGITEM: {
          if ("layout/yunfu_adapter_orgmsg_item_0".equals(tag)) {
            return new YunfuAdapterOrgmsgItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for yunfu_adapter_orgmsg_item is invalid. Received: " + tag);
        }
        case  LAYOUT_YUNFUORGMSGJOINORGNORMALMSG: {
          if ("layout/yunfu_orgmsg_joinorg_normalmsg_0".equals(tag)) {
            return new YunfuOrgmsgJoinorgNormalmsgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for yunfu_orgmsg_joinorg_normalmsg is invalid. Received: " + tag);
        }
        case  LAYOUT_YUNFUSTUDYFORMORGITEM: {
          if ("layout/yunfu_study_form_orgitem_0".equals(tag)) {
            return new YunfuStudyFormOrgitemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for yunfu_study_form_orgitem is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id isn't in INTERNAL_LAYOUT_ID_LOOKUP, because every case
    // either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same id translation as the single-view method, with 0 again meaning the layout
    // isn't one of this module's fifteen.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the other views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that doesn't throw ends here. No layout in this module gets a binding from the
    // array form, so a caller that passes several root views for one of these layouts gets null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is read, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    // The tag must match a key exactly, including the "layout/" prefix and the "_0" suffix. For
    // example, "layout/yunfu_adapter_addmember_0" gives R.layout.yunfu_adapter_addmember, while
    // "yunfu_adapter_addmember" gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is present in the table, so it gives "_all" and every other id gives null from
    // SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below, and the list keeps them in the order
    // they are added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // A new instance is created on every call, so callers receive fresh mapper objects rather than
    // shared ones.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.fenralia.app.reslib.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name table read by convertBrIdToString. As a static nested class, it isn't
   * initialized until that method first touches sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Entry 0 is the only one, so "_all" is the only name this mapper can return.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holds the tag-to-layout-id table read by getLayoutId. Its static block runs on the first call
   * to that method, not when the outer class loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Each key is the exact tag string tested in the matching getDataBinder case, and each value
     * is that layout's R.layout id, so a tag found here and passed back to getDataBinder resolves
     * to the same binding class.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      // The keys must stay identical to the literals in getDataBinder. If one is changed in only
      // one place, the view tag still resolves here, but getDataBinder then throws
      // IllegalArgumentException for that layout.
      sKeys.put("layout/baoniao_navlist_purtextitem_footer_0", R.layout.baoniao_navlist_purtextitem_footer);
      sKeys.put("layout/fragment_txqc_livenav_0", R.layout.fragment_txqc_livenav);
      sKeys.put("layout/txqc_audiolive_navlayout_0", R.layout.txqc_audiolive_navlayout);
      sKeys.put("layout/txqc_livenav_videoliveadapter_0", R.layout.txqc_livenav_videoliveadapter);
      sKeys.put("layout/txqc_raidolive_item_0", R.layout.txqc_raidolive_item);
      sKeys.put("layout/txqc_videolive_channel_program_0", R.layout.txqc_videolive_channel_program);
      sKeys.put("layout/txqc_videolive_leftview_layout_0", R.layout.txqc_videolive_leftview_layout);
      sKeys.put("layout/txqc_videolive_rightview_layout_0", R.layout.txqc_videolive_rightview_layout);
      sKeys.put("layout/txqc_videovod_channelitem_0", R.layout.txqc_videovod_channelitem);
      sKeys.put("layout/yunfu_activity_org_invalidate_0", R.layout.yunfu_activity_org_invalidate);
      sKeys.put("layout/yunfu_adapter_addmember_0", R.layout.yunfu_adapter_addmember);
      sKeys.put("layout/yunfu_adapter_msghome_orgmsg_0", R.layout.yunfu_adapter_msghome_orgmsg);
      sKeys.put("layout/yunfu_adapter_orgmsg_item_0", R.layout.yunfu_adapter_orgmsg_item);
      sKeys.put("layout/yunfu_orgmsg_joinorg_normalmsg_0", R.layout.yunfu_orgmsg_joinorg_normalmsg);
      sKeys.put("layout/yunfu_study_form_orgitem_0", R.layout.yunfu_study_form_orgitem);
    }
  }
}
