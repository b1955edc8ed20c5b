/*
 * Maps this module's layout resources to their binding classes for Android data binding. A static
 * table turns each R.layout id into a local index from 1 to 15. getDataBinder switches on that
 * index, checks that the root view's tag equals the expected "layout/<name>_0" string, and
 * constructs the matching binding. It throws if the tag is missing or different. getLayoutId goes
 * the other way, from a tag string to the R.layout id, through a holder class that is loaded on
 * first use. convertBrIdToString names binding variable ids, and collectDependencies lists the
 * base adapters' mapper alongside this one.
 */
package com.smart.system.infostream;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.smart.system.infostream.databinding.SmartInfoActivityCustomDetailContentBindingImpl;
import com.smart.system.infostream.databinding.SmartInfoActivityCustomDetailImgTextBindingImpl;
import com.smart.system.infostream.databinding.SmartInfoActivityDebugMainBindingImpl;
import com.smart.system.infostream.databinding.SmartInfoActivityDebugNativeAdBindingImpl;
import com.smart.system.infostream.databinding.SmartInfoActivityDetailBindingImpl;
import com.smart.system.infostream.databinding.SmartInfoActivitySearchDetailBindingImpl;
import com.smart.system.infostream.databinding.SmartInfoActivityWebNativeDetailBindingImpl;
import com.smart.system.infostream.databinding.SmartInfoSolvolixComboItemBindingImpl;
import com.smart.system.infostream.databinding.SmartInfoFragmentWeatherBindingImpl;
import com.smart.system.infostream.databinding.SmartInfoNativeAdImgTxt3BindingImpl;
import com.smart.system.infostream.databinding.SmartInfoNativeAdImgTxt4BindingImpl;
import com.smart.system.infostream.databinding.SmartInfoNativeAdImgTxt5BindingImpl;
import com.smart.system.infostream.databinding.SmartInfoNativeAdRollViewBindingImpl;
import com.smart.system.infostream.databinding.SmartInfoNativeAdTxtImg3BindingImpl;
import com.smart.system.infostream.databinding.SmartInfoWeatherActivityHomeWeatherBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key. A result of 0
   * therefore means the layout does not belong to this module, and getDataBinder relies on that
   * when it checks for a value greater than 0.
   */
  private static final int LAYOUT_SMARTINFOACTIVITYCUSTOMDETAILCONTENT = 1;

  private static final int LAYOUT_SMARTINFOACTIVITYCUSTOMDETAILIMGTEXT = 2;

  private static final int LAYOUT_SMARTINFOACTIVITYDEBUGMAIN = 3;

  private static final int LAYOUT_SMARTINFOACTIVITYDEBUGNATIVEAD = 4;

  private static final int LAYOUT_SMARTINFOACTIVITYDETAIL = 5;

  private static final int LAYOUT_SMARTINFOACTIVITYSEARCHDETAIL = 6;

  private static final int LAYOUT_SMARTINFOACTIVITYWEBNATIVEDETAIL = 7;

  /**
   * Index 8 is the one paired with the smart_info_solvolix_combo_item layout, both in the lookup
   * table and in getDataBinder's switch. Keep the constant, the table entry and the case together
   * when renaming either side.
   */
  private static final int LAYOUT_SMARTINFOADLESSCOMBOITEM = 8;

  private static final int LAYOUT_SMARTINFOFRAGMENTWEATHER = 9;

  private static final int LAYOUT_SMARTINFONATIVEADIMGTXT3 = 10;

  private static final int LAYOUT_SMARTINFONATIVEADIMGTXT4 = 11;

  private static final int LAYOUT_SMARTINFONATIVEADIMGTXT5 = 12;

  private static final int LAYOUT_SMARTINFONATIVEADROLLVIEW = 13;

  private static final int LAYOUT_SMARTINFONATIVEADTXTIMG3 = 14;

  private static final int LAYOUT_SMARTINFOWEATHERACTIVITYHOMEWEATHER = 15;

  /**
   * Keys are the app's R.layout ids, which are not contiguous. Values are the small local indices
   * above. The capacity matches the 15 entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    // Example: R.layout.smart_info_activity_custom_detail_content maps to 1, so getDataBinder
    // called with that id enters the first case and expects the tag
    // "layout/smart_info_activity_custom_detail_content_0". A layout added here also needs a case
    // in the switch and an entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smart_info_activity_custom_detail_content, LAYOUT_SMARTINFOACTIVITYCUSTOMDETAILCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smart_info_activity_custom_detail_img_text, LAYOUT_SMARTINFOACTIVITYCUSTOMDETAILIMGTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smart_info_activity_debug_main, LAYOUT_SMARTINFOACTIVITYDEBUGMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smart_info_activity_debug_native_ad, LAYOUT_SMARTINFOACTIVITYDEBUGNATIVEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smart_info_activity_detail, LAYOUT_SMARTINFOACTIVITYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smart_info_activity_search_detail, LAYOUT_SMARTINFOACTIVITYSEARCHDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smart_info_activity_web_native_detail, LAYOUT_SMARTINFOACTIVITYWEBNATIVEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smart_info_solvolix_combo_item, LAYOUT_SMARTINFOADLESSCOMBOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smart_info_fragment_weather, LAYOUT_SMARTINFOFRAGMENTWEATHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smart_info_native_ad_img_txt_3, LAYOUT_SMARTINFONATIVEADIMGTXT3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smart_info_native_ad_img_txt_4, LAYOUT_SMARTINFONATIVEADIMGTXT4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smart_info_native_ad_img_txt_5, LAYOUT_SMARTINFONATIVEADIMGTXT5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smart_info_native_ad_roll_view, LAYOUT_SMARTINFONATIVEADROLLVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smart_info_native_ad_txt_img_3, LAYOUT_SMARTINFONATIVEADTXTIMG3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smart_info_weather_activity_home_weather, LAYOUT_SMARTINFOWEATHERACTIVITYHOMEWEATHER);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters' mapper is named with its full package because it has the same simple name
    // as this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A layoutId that is not in the table yields 0. The switch is then skipped and the method
    // falls through to return null, so layouts from other modules are not handled here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout, an untagged root view is treated as an error rather than a null
      // result. A caller passing a view inflated without its binding tag fails loudly instead of
      // getting no binding.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own layout's "_0" tag. Example: the id for
      // smart_info_fragment_weather gives index 9, so the tag must equal
      // "layout/smart_info_fragment_weather_0". Any other tag throws IllegalArgumentException
      // naming the received value.
      switch(localizedLayoutId) {
        case  LAYOUT_SMARTINFOACTIVITYCUSTOMDETAILCONTENT: {
          // Calling equals on the string literal means a tag of a non-String type just fails the
          // match and reaches the throw, rather than failing on a cast.
          if ("layout/smart_info_activity_custom_detail_content_0".equals(tag)) {
            return new SmartInfoActivityCustomDetailContentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for smart_info_activity_custom_detail_content is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTINFOACTIVITYCUSTOMDETAILIMGTEXT: {
          if ("layout/smart_info_activity_custom_detail_img_text_0".equals(tag)) {
            return new SmartInfoActivityCustomDetailImgTextBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for smart_info_activity_custom_detail_img_text is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTINFOACTIVITYDEBUGMAIN: {
          if ("layout/smart_info_activity_debug_main_0".equals(tag)) {
            return new SmartInfoActivityDebugMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for smart_info_activity_debug_main is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTINFOACTIVITYDEBUGNATIVEAD: {
          if ("layout/smart_info_activity_debug_native_ad_0".equals(tag)) {
            return new SmartInfoActivityDebugNativeAdBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for smart_info_activity_debug_native_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTINFOACTIVITYDETAIL: {
          if ("layout/smart_info_activity_detail_0".equals(tag)) {
            return new SmartInfoActivityDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for smart_info_activity_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTINFOACTIVITYSEARCHDETAIL: {
          if ("layout/smart_info_activity_search_detail_0".equals(tag)) {
            return new SmartInfoActivitySearchDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for smart_info_activity_search_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTINFOACTIVITYWEBNATIVEDETAIL: {
          if ("layout/smart_info_activity_web_native_detail_0".equals(tag)) {
            return new SmartInfoActivityWebNativeDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for smart_info_activity_web_native_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTINFOADLESSCOMBOITEM: {
          if ("layout/smart_info_solvolix_combo_item_0".equals(tag)) {
            return new SmartInfoSolvolixComboItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for smart_info_solvolix_combo_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTINFOFRAGMENTWEATHER: {
          if ("layout/smart_info_fragment_weather_0".equals(tag)) {
            return new SmartInfoFragmentWeatherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for smart_info_fragment_weather is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTINFONATIVEADIMGTXT3: {
          if ("layout/smart_info_native_ad_img_txt_3_0".equals(tag)) {
            return new SmartInfoNativeAdImgTxt3BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for smart_info_native_ad_img_txt_3 is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTINFONATIVEADIMGTXT4: {
          if ("layout/smart_info_native_ad_img_txt_4_0".equals(tag)) {
            return new SmartInfoNativeAdImgTxt4BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for smart_info_native_ad_img_txt_4 is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTINFONATIVEADIMGTXT5: {
          if ("layout/smart_info_native_ad_img_txt_5_0".equals(tag)) {
            return new SmartInfoNativeAdImgTxt5BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for smart_info_native_ad_img_txt_5 is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTINFONATIVEADROLLVIEW: {
          if ("layout/smart_info_native_ad_roll_view_0".equals(tag)) {
            return new SmartInfoNativeAdRollViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for smart_info_native_ad_roll_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTINFONATIVEADTXTIMG3: {
          if ("layout/smart_info_native_ad_txt_img_3_0".equals(tag)) {
            return new SmartInfoNativeAdTxtImg3BindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for smart_info_native_ad_txt_img_3 is invalid. Received: " + tag);
        }
        case  LAYOUT_SMARTINFOWEATHERACTIVITYHOMEWEATHER: {
          if ("layout/smart_info_weather_activity_home_weather_0".equals(tag)) {
            return new SmartInfoWeatherActivityHomeWeatherBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for smart_info_weather_activity_home_weather is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, since every case either
    // returns a binding or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 is the not-found value. It is returned both for a null tag and for any tag missing from
    // the map.
    if (tag == null) {
      return 0;
    }
    // The first call here triggers InnerLayoutIdLookup's static initialiser, which builds the map.
    // Later calls only do the HashMap lookup.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing: a tag not in the map would otherwise fail when
    // converting null to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any table lookup, so views[0] below is always
    // present.
    if(views == null || views.length == 0) {
      return null;
    }
    // This uses the same two checks as the single-view overload: a table lookup and then a
    // required tag on the first view. The switch has no cases, so for this module's layouts the
    // method returns null once the tag check passes.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids other than the two stored below, so callers get null
    // for any unknown binding variable id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Binding variable ids and their names: 0 is "_all" and 1 is "clickListener". The capacity
   * matches those two entries.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "clickListener");
    }
  }

  /**
   * This is the inverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by the tag strings that getDataBinder
   * compares against. Each key must match its case's literal exactly, or getLayoutId and
   * getDataBinder disagree about the same layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/smart_info_activity_custom_detail_content_0", R.layout.smart_info_activity_custom_detail_content);
      sKeys.put("layout/smart_info_activity_custom_detail_img_text_0", R.layout.smart_info_activity_custom_detail_img_text);
      sKeys.put("layout/smart_info_activity_debug_main_0", R.layout.smart_info_activity_debug_main);
      sKeys.put("layout/smart_info_activity_debug_native_ad_0", R.layout.smart_info_activity_debug_native_ad);
      sKeys.put("layout/smart_info_activity_detail_0", R.layout.smart_info_activity_detail);
      sKeys.put("layout/smart_info_activity_search_detail_0", R.layout.smart_info_activity_search_detail);
      sKeys.put("layout/smart_info_activity_web_native_detail_0", R.layout.smart_info_activity_web_native_detail);
      sKeys.put("layout/smart_info_solvolix_combo_item_0", R.layout.smart_info_solvolix_combo_item);
      sKeys.put("layout/smart_info_fragment_weather_0", R.layout.smart_info_fragment_weather);
      sKeys.put("layout/smart_info_native_ad_img_txt_3_0", R.layout.smart_info_native_ad_img_txt_3);
      sKeys.put("layout/smart_info_native_ad_img_txt_4_0", R.layout.smart_info_native_ad_img_txt_4);
      sKeys.put("layout/smart_info_native_ad_img_txt_5_0", R.layout.smart_info_native_ad_img_txt_5);
      sKeys.put("layout/smart_info_native_ad_roll_view_0", R.layout.smart_info_native_ad_roll_view);
      sKeys.put("layout/smart_info_native_ad_txt_img_3_0", R.layout.smart_info_native_ad_txt_img_3);
      sKeys.put("layout/smart_info_weather_activity_home_weather_0", R.layout.smart_info_weather_activity_home_weather);
    }
  }
}
