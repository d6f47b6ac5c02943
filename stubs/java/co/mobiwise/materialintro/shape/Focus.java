// Stand-in for MaterialIntroView's Focus (co.mobiwise.materialintro.shape): how large the spotlight on the target is.
package co.mobiwise.materialintro.shape;

public enum Focus {
    MINIMUM, NORMAL
}
