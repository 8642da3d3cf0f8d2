package forms

/** The helper a form screen keeps while its fields are filled in. */
class FormHelper
