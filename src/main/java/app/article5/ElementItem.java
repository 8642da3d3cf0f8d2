/*
 * RegistrationField built from a DOM Element and adding nothing, since the element goes straight
 * to the superclass constructor.
 */
package app.article5;

import app.registration2.RegistrationField;

import org.w3c.dom.Element;

public final class ElementItem extends RegistrationField {

    public ElementItem(Element element) {
        super(element);
    }
}
