/*
 * Links fetched values to their field definitions by field id, copying each field's title and type
 * onto the matching value.
 */
package uk.co.valroro.model

class CustomUserFields(val customUserFields: List<CustomUserField>) {

    fun populate(list: List<CustomValue>) {
        // If two values share a fieldId, the later one wins.
        val customValuesMap = list.associate { it.fieldId to it }
        customUserFields.forEach { field ->
            val customValue = customValuesMap[field.id]
            customValue?.let {
                it.title = field.title
                // A field with no type marks its value as unknown.
                it.valueType = field.valueType ?: ValueType.unknown
                field.customValue = it
            }
        }
    }

}
