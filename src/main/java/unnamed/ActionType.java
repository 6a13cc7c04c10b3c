/*
 * Kinds of action that ActionDispatcher delivers; a single constant exists.
 */
package unnamed;

public enum ActionType {
    UploadFilesAction
}
