/*
 * Marker interface; its companion holds a mutable, shared dialog tag string.
 */
package app.dialogs

interface PurchaseDialog {

  companion object {
    var tag: String = "PURCHASE_DIALOG"
  }
}
