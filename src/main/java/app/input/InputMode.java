/*
 * Three input modes: default, user input, and prevent user input.
 */
package app.input;

public enum InputMode {
    Default,
    UserInput,
    PreventUserInput
}
