// Stand-in for MaterialIntroView's FocusGravity (co.mobiwise.materialintro.shape): where on the target the spotlight sits.
package co.mobiwise.materialintro.shape;

public enum FocusGravity {
    LEFT, CENTER
}
