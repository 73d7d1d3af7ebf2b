// Stand-in for EMI's Widget: a positioned part of a recipe display.
package dev.emi.emi.api.widget;

public abstract class Widget {
}
