/*
 * Empty model type that declares no fields or methods.
 */
package com.lanlevio.huanle.tabChoice.model;

public class ChoiceModel {
}
