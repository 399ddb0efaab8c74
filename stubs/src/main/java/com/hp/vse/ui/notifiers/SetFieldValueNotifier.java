package com.hp.vse.ui.notifiers;

/**
 * Stands in for the platform's notifier that sets the value of a field of the page's form, when
 * the form has that field.
 */
public class SetFieldValueNotifier extends Notifier {
    private final String fieldName;
    private final String value;

    public SetFieldValueNotifier(String fieldName, String value) {
        this.fieldName = fieldName;
        this.value = value;
    }

    @Override
    public String getScript() {
        return "var f=document.forms[0].elements[" + quote(fieldName) + "];if(f){f.value=" + quote(value) + ";}";
    }
}
