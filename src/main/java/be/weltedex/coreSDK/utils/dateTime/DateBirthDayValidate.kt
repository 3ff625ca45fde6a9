/*
 * Limits a Material date picker to days that start no later than a fixed instant, which comes only
 * from now() or from a Parcel. That instant is the whole state: writeToParcel stores it, CREATOR
 * reads it back, and equality compares it.
 */
package be.weltedex.coreSDK.utils.dateTime

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints
import java.util.Arrays
import java.util.Calendar

class DateBirthDayValidate private constructor(private val point: Long):  CalendarConstraints.DateValidator {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DateBirthDayValidate> = object : Parcelable.Creator<DateBirthDayValidate> {
            // Reads back the single long that writeToParcel wrote.
            override fun createFromParcel(parcel: Parcel): DateBirthDayValidate = DateBirthDayValidate(parcel.readLong())

            override fun newArray(size: Int): Array<DateBirthDayValidate?> = arrayOfNulls(size)
        }


        fun now() : DateBirthDayValidate{
            return DateBirthDayValidate(
                System.currentTimeMillis()
            )
        }
    }

    /**
     * The day's start: hours, minutes and seconds are zeroed, milliseconds are kept.
     */
    override fun isValid(date: Long): Boolean {
        val cal =  Calendar.getInstance()
        cal.setTimeInMillis(date)
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        // With point at 15:00 today, today's start is earlier and passes, while tomorrow's start
        // is later and is rejected.
        return point >= cal.getTimeInMillis()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DateBirthDayValidate) return false

        return other.point == this.point
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(arrayOf<Int>())
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(point)
    }
}
