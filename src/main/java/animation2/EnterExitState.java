/*
 * Three constants whose ordinals follow declaration order: PreEnter 0, Visible 1, PostExit 2.
 */
package animation2;

public enum EnterExitState {

    PreEnter,

    Visible,

    PostExit;

}
