/*
 * Empty model type that declares no fields or methods.
 */
package com.lanlevio.huanle.tabFirstpage.model;

public class FpSearchModel {
}
