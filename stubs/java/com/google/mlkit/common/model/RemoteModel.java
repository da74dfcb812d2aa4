/*
 * Stand-in for ML Kit's RemoteModel (ML Kit is not served here): the type of a downloadable model.
 */
package com.google.mlkit.common.model;

public abstract class RemoteModel {
}
