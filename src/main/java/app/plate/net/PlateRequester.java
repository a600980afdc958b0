/*
 * Declares a reload, a page selection by position and key, and several void plate calls taking two
 * plate-number strings.
 */
package app.plate.net;

import com.androidx.plate.user.PlateBean;

public interface  PlateRequester {

    void reload();
    void selectPage(int position, String key);

    void uploadPlate(String plateNo, String plate_no);

    /**
     * Adds a year string to the two plate-number arguments.
     */
    void submitPlate(String plateNo, String plate_no, String year);

    /**
     * Passes owner and driver names and phones with a PlateBean.
     */
    void uploadPlateInfo(String ph_no_org, String vehicle_name, String own_no, String own_phone, String driver_name, String driver_phone, PlateBean plateClassify);

    void queryPlate(String plateNo, String plate_no);


    void checkPlate(String plateNo, String plate_no);



}
