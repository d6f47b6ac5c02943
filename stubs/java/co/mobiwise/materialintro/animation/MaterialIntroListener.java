// Stand-in for MaterialIntroListener (co.mobiwise.materialintro.animation): told when the user dismisses an intro card.
package co.mobiwise.materialintro.animation;

public interface MaterialIntroListener {
    void onUserClicked(String materialIntroViewId);
}
