/*
 * Reads one XML item element into a registration field. required is the inverse of the optional
 * attribute, and error_str is resolved to a string resource id. xml_id and default_value are
 * copied as they are. A warning is logged when a required field has no resolvable error string.
 */
package app.registration2;

import org.w3c.dom.Element;

import app.DraviNoApp;
import logging.Logger;

import app.util.DateFormats;

import unnamed.ComponentFactory;

public class RegistrationField {
    public String xmlId;
    public String defaultValue;
    public boolean required;
    public int errorStringId;

    public RegistrationField() {
    }

    public RegistrationField(Element element) {
        String fieldLayoutViewId = element.getAttribute("layout_id");
        String dependentOnFieldLayoutViewId = element.getAttribute("depends_on");
        // parseBoolean is true only for "true" in any letter case, so every other value makes the
        // field required.
        boolean optional = Boolean.parseBoolean(element.getAttribute("optional"));
        String errorStringId = element.getAttribute("error_str");
        String xmlId = element.getAttribute("xml_id");
        String defaultValue = element.getAttribute("default_value");
        Boolean.parseBoolean(element.getAttribute("billing_info"));

        boolean required = !optional;
        int fieldId = DateFormats.getResourceId(DraviNoApp.getExistingInstance().appContext, "id", fieldLayoutViewId);
        int errorStringIdResId = DateFormats.getResourceId(DraviNoApp.getExistingInstance().appContext, "string", errorStringId);
        DateFormats.getResourceId(DraviNoApp.getExistingInstance().appContext, "id", dependentOnFieldLayoutViewId);

        if (!element.hasAttribute("billing_info")) {
            // scans the known payment field ids for this field; the result is not used
            for (int allFieldId : RegistrationConfig.getAllFieldIds()) {
                if (allFieldId == fieldId) {
                    break;
                }
            }
        }

        // The fields are assigned before the check below because that check reads
        // this.errorStringId and this.xmlId.
        this.errorStringId = errorStringIdResId;
        this.required = required;
        this.xmlId = xmlId;

        if (defaultValue != null) {
            this.defaultValue = defaultValue;
        }

        // A required field whose error_str did not resolve to a nonzero resource id only logs a
        // warning. The field is still created with errorStringId 0.
        if (required && this.errorStringId == 0) {
            String message = ComponentFactory.concat("Unknown error code for ", this.xmlId);
            Logger.Channel channel = Logger.defaultChannel;
            channel.setTag("RegistrationFieldData");
            channel.logWarning(message);
        }

    }
}
