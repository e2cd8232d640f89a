/*
 * Declares an empty entity type with no fields or methods.
 */
package com.dralero.meituo.entity;

public class CanUploadResponse {
}
