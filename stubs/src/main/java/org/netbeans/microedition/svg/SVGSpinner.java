// Stand-in for the NetBeans SVG components' SVGSpinner: a number shown in its editor element
// (id_editor); left and right step it by one, then tell its action listeners.
package org.netbeans.microedition.svg;

public class SVGSpinner extends SVGComponent {

    /** The spinner's value. */
    public interface SVGSpinnerModel {

        Object getValue();

        void setValue(Object value);
    }

    private final SVGSpinnerModel model = new SVGSpinnerModel() {
        private Object value = new Integer(0);

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
            setElementText(id + "_editor", String.valueOf(value));
        }
    };

    public SVGSpinner(SVGForm form, String elemId) {
        super(form, elemId);
    }

    public SVGSpinnerModel getModel() {
        return model;
    }

    void step(int direction) {
        model.setValue(new Integer(((Integer) model.getValue()).intValue() + direction));
        fireActionPerformed();
    }
}
