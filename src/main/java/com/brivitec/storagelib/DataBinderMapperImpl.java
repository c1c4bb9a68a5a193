/*
 * Resolves data-binding objects for eighteen layouts in this module. getDataBinder turns an
 * R.layout id into a local code from 1 to 18 through INTERNAL_LAYOUT_ID_LOOKUP. It then checks
 * that the root view's tag equals the expected "layout/<name>_0" string and constructs the
 * matching binding class. getLayoutId goes the other way, from a tag string to an R.layout id,
 * through InnerLayoutIdLookup. The switch, both lookup tables and the tag strings must stay in
 * step: a layout listed in only one of them can be resolved by tag but not bound, or the reverse.
 */
package com.brivitec.storagelib;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.brivitec.storagelib.databinding.ActivityBaseCloudLoginBindingImpl;
import com.brivitec.storagelib.databinding.ActivityPatientHomeBindingImpl;
import com.brivitec.storagelib.databinding.ActivityPatientRegistrationBindingImpl;
import com.brivitec.storagelib.databinding.ActivityPulmonaryClinicianLoginBindingImpl;
import com.brivitec.storagelib.databinding.ActivityPulmonaryEditClinicianBindingImpl;
import com.brivitec.storagelib.databinding.ActivityPulmonaryEditPatientBindingImpl;
import com.brivitec.storagelib.databinding.ActivityPulmonaryPatientSelectBindingImpl;
import com.brivitec.storagelib.databinding.ActivityTypedQuestionBindingImpl;
import com.brivitec.storagelib.databinding.ActivityViewMeasurementsBindingImpl;
import com.brivitec.storagelib.databinding.BaseActivityClinicianRegistrationBindingImpl;
import com.brivitec.storagelib.databinding.BaseActivityLandingBindingImpl;
import com.brivitec.storagelib.databinding.BaseActivityPatientSelectBindingImpl;
import com.brivitec.storagelib.databinding.BaseActivityPatientSelectType2BindingImpl;
import com.brivitec.storagelib.databinding.DialogMeasurementType1BindingImpl;
import com.brivitec.storagelib.databinding.DialogPulmonaryQuestionnaireBindingImpl;
import com.brivitec.storagelib.databinding.FragmentClinicianRegRequestBindingImpl;
import com.brivitec.storagelib.databinding.FragmentEditPatientBindingImpl;
import com.brivitec.storagelib.databinding.FragmentPatientRegistrationBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key. A code of 0
   * therefore means the layout id is not one handled here.
   */
  private static final int LAYOUT_ACTIVITYBASECLOUDLOGIN = 1;

  private static final int LAYOUT_ACTIVITYPATIENTHOME = 2;

  private static final int LAYOUT_ACTIVITYPATIENTREGISTRATION = 3;

  private static final int LAYOUT_ACTIVITYPULMONARYCLINICIANLOGIN = 4;

  private static final int LAYOUT_ACTIVITYPULMONARYEDITCLINICIAN = 5;

  private static final int LAYOUT_ACTIVITYPULMONARYEDITPATIENT = 6;

  private static final int LAYOUT_ACTIVITYPULMONARYPATIENTSELECT = 7;

  private static final int LAYOUT_ACTIVITYTYPEDQUESTION = 8;

  private static final int LAYOUT_ACTIVITYVIEWMEASUREMENTS = 9;

  private static final int LAYOUT_BASEACTIVITYCLINICIANREGISTRATION = 10;

  private static final int LAYOUT_BASEACTIVITYLANDING = 11;

  private static final int LAYOUT_BASEACTIVITYPATIENTSELECT = 12;

  private static final int LAYOUT_BASEACTIVITYPATIENTSELECTTYPE2 = 13;

  private static final int LAYOUT_DIALOGMEASUREMENTTYPE1 = 14;

  private static final int LAYOUT_DIALOGPULMONARYQUESTIONNAIRE = 15;

  private static final int LAYOUT_FRAGMENTCLINICIANREGREQUEST = 16;

  private static final int LAYOUT_FRAGMENTEDITPATIENT = 17;

  private static final int LAYOUT_FRAGMENTPATIENTREGISTRATION = 18;

  /**
   * Sized for exactly the eighteen entries put in the static block. Keys are R.layout resource ids
   * and values are the local codes above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base_cloud_login, LAYOUT_ACTIVITYBASECLOUDLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_patient_home, LAYOUT_ACTIVITYPATIENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_patient_registration, LAYOUT_ACTIVITYPATIENTREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pulmonary_clinician_login, LAYOUT_ACTIVITYPULMONARYCLINICIANLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pulmonary_edit_clinician, LAYOUT_ACTIVITYPULMONARYEDITCLINICIAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pulmonary_edit_patient, LAYOUT_ACTIVITYPULMONARYEDITPATIENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pulmonary_patient_select, LAYOUT_ACTIVITYPULMONARYPATIENTSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_typed_question, LAYOUT_ACTIVITYTYPEDQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_view_measurements, LAYOUT_ACTIVITYVIEWMEASUREMENTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_activity_clinician_registration, LAYOUT_BASEACTIVITYCLINICIANREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_activity_landing, LAYOUT_BASEACTIVITYLANDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_activity_patient_select, LAYOUT_BASEACTIVITYPATIENTSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_activity_patient_select_type2, LAYOUT_BASEACTIVITYPATIENTSELECTTYPE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_measurement_type1, LAYOUT_DIALOGMEASUREMENTTYPE1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pulmonary_questionnaire, LAYOUT_DIALOGPULMONARYQUESTIONNAIRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_clinician_reg_request, LAYOUT_FRAGMENTCLINICIANREGREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_patient, LAYOUT_FRAGMENTEDITPATIENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_patient_registration, LAYOUT_FRAGMENTPATIENTREGISTRATION);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown resource id yields 0, skips the whole block and reaches the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is compared with the "layout/<name>_0" string expected for the layout. A view
      // carrying any other tag is rejected below instead of being bound to the wrong class.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag on a known layout is an error, not a "not found": it throws instead of
        // returning null.
        throw new RuntimeException("view must have a tag");
      }
      // For example, R.layout.activity_typed_question maps to code 8, which requires the tag
      // "layout/activity_typed_question_0" and returns a new ActivityTypedQuestionBindingImpl.
      // Every case accepts only its _0 tag, and any other tag throws IllegalArgumentException with
      // the received value in the message.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBASECLOUDLOGIN: {
          if ("layout/activity_base_cloud_login_0".equals(tag)) {
            return new ActivityBaseCloudLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base_cloud_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPATIENTHOME: {
          if ("layout/activity_patient_home_0".equals(tag)) {
            return new ActivityPatientHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_patient_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPATIENTREGISTRATION: {
          if ("layout/activity_patient_registration_0".equals(tag)) {
            return new ActivityPatientRegistrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_patient_registration is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPULMONARYCLINICIANLOGIN: {
          if ("layout/activity_pulmonary_clinician_login_0".equals(tag)) {
            return new ActivityPulmonaryClinicianLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pulmonary_clinician_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPULMONARYEDITCLINICIAN: {
          if ("layout/activity_pulmonary_edit_clinician_0".equals(tag)) {
            return new ActivityPulmonaryEditClinicianBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pulmonary_edit_clinician is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPULMONARYEDITPATIENT: {
          if ("layout/activity_pulmonary_edit_patient_0".equals(tag)) {
            return new ActivityPulmonaryEditPatientBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pulmonary_edit_patient is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPULMONARYPATIENTSELECT: {
          if ("layout/activity_pulmonary_patient_select_0".equals(tag)) {
            return new ActivityPulmonaryPatientSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pulmonary_patient_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTYPEDQUESTION: {
          if ("layout/activity_typed_question_0".equals(tag)) {
            return new ActivityTypedQuestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_typed_question is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIEWMEASUREMENTS: {
          if ("layout/activity_view_measurements_0".equals(tag)) {
            return new ActivityViewMeasurementsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_view_measurements is invalid. Received: " + tag);
        }
        case  LAYOUT_BASEACTIVITYCLINICIANREGISTRATION: {
          if ("layout/base_activity_clinician_registration_0".equals(tag)) {
            return new BaseActivityClinicianRegistrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_activity_clinician_registration is invalid. Received: " + tag);
        }
        case  LAYOUT_BASEACTIVITYLANDING: {
          if ("layout/base_activity_landing_0".equals(tag)) {
            return new BaseActivityLandingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_activity_landing is invalid. Received: " + tag);
        }
        case  LAYOUT_BASEACTIVITYPATIENTSELECT: {
          if ("layout/base_activity_patient_select_0".equals(tag)) {
            return new BaseActivityPatientSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_activity_patient_select is invalid. Received: " + tag);
        }
        case  LAYOUT_BASEACTIVITYPATIENTSELECTTYPE2: {
          if ("layout/base_activity_patient_select_type2_0".equals(tag)) {
            return new BaseActivityPatientSelectType2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_activity_patient_select_type2 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGMEASUREMENTTYPE1: {
          if ("layout/dialog_measurement_type1_0".equals(tag)) {
            return new DialogMeasurementType1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_measurement_type1 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPULMONARYQUESTIONNAIRE: {
          if ("layout/dialog_pulmonary_questionnaire_0".equals(tag)) {
            return new DialogPulmonaryQuestionnaireBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pulmonary_questionnaire is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLINICIANREGREQUEST: {
          if ("layout/fragment_clinician_reg_request_0".equals(tag)) {
            return new FragmentClinicianRegRequestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_clinician_reg_request is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDITPATIENT: {
          if ("layout/fragment_edit_patient_0".equals(tag)) {
            return new FragmentEditPatientBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_patient is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPATIENTREGISTRATION: {
          if ("layout/fragment_patient_registration_0".equals(tag)) {
            return new FragmentPatientRegistrationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_patient_registration is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller this mapper has no binding for the id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup is made.
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked, and only for a known layout. No branch here builds a
    // binding, so a known id with a tagged view also ends in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/base_activity_landing_0" gives R.layout.base_activity_landing, while a
    // tag not in the table gives null and so 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name, "_all". Any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added. They cover the base adapters library and the
    // apilib module, which this mapper does not handle itself.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.brivitec.apilib.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested holder class, its table is built only on first access to sKeys, the first time
   * convertBrIdToString runs.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Also built only on first access, from getLayoutId. Its keys must be the same strings the
   * switch in getDataBinder compares tags against.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      sKeys.put("layout/activity_base_cloud_login_0", R.layout.activity_base_cloud_login);
      sKeys.put("layout/activity_patient_home_0", R.layout.activity_patient_home);
      sKeys.put("layout/activity_patient_registration_0", R.layout.activity_patient_registration);
      sKeys.put("layout/activity_pulmonary_clinician_login_0", R.layout.activity_pulmonary_clinician_login);
      sKeys.put("layout/activity_pulmonary_edit_clinician_0", R.layout.activity_pulmonary_edit_clinician);
      sKeys.put("layout/activity_pulmonary_edit_patient_0", R.layout.activity_pulmonary_edit_patient);
      sKeys.put("layout/activity_pulmonary_patient_select_0", R.layout.activity_pulmonary_patient_select);
      sKeys.put("layout/activity_typed_question_0", R.layout.activity_typed_question);
      sKeys.put("layout/activity_view_measurements_0", R.layout.activity_view_measurements);
      sKeys.put("layout/base_activity_clinician_registration_0", R.layout.base_activity_clinician_registration);
      sKeys.put("layout/base_activity_landing_0", R.layout.base_activity_landing);
      sKeys.put("layout/base_activity_patient_select_0", R.layout.base_activity_patient_select);
      sKeys.put("layout/base_activity_patient_select_type2_0", R.layout.base_activity_patient_select_type2);
      sKeys.put("layout/dialog_measurement_type1_0", R.layout.dialog_measurement_type1);
      sKeys.put("layout/dialog_pulmonary_questionnaire_0", R.layout.dialog_pulmonary_questionnaire);
      sKeys.put("layout/fragment_clinician_reg_request_0", R.layout.fragment_clinician_reg_request);
      sKeys.put("layout/fragment_edit_patient_0", R.layout.fragment_edit_patient);
      sKeys.put("layout/fragment_patient_registration_0", R.layout.fragment_patient_registration);
    }
  }
}
