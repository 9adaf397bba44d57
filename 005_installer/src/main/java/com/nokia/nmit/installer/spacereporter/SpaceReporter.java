/*
 * Runs as an installer custom action that checks whether the disk of each of three magic folders
 * has the space that folder needs. The install step reads each folder's required byte count from
 * installer variables and publishes it in MB. It then points the install directory variable at
 * each folder in turn, reads that disk's free space, and restores the user's install directory at
 * the end. A folder whose free space falls short is flagged as lacking space and redirected to "Do
 * Not Install". The required space of folders on the install directory's drive is summed into one
 * extra-space variable for later steps.
 */
package com.nokia.nmit.installer.spacereporter;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.text.NumberFormat;

public class SpaceReporter extends CustomCodeAction
{
  private static final String INSTALL_MESSAGE = "";
  private static final String UNINSTALL_MESSAGE = "";

  public String getInstallStatusMessage()
  {
    return "";
  }

  public String getUninstallStatusMessage() {
    return "";
  }

  public void install(InstallerProxy ip) throws InstallException {
    InstallerResources ir = (InstallerResources)ip.getService(
    InstallerResources.class);
    String current_install_dir = ip.substitute("$USER_INSTALL_DIR$");
    // The first two characters form the drive prefix, so "C:\Apps" gives "C:". Each folder's
    // prefix below is compared with it, ignoring case.
    String current_drive_letter = current_install_dir.substring(0, 2);
    ip.setVariable("$USR_INS_DISK$", current_drive_letter);
    long devAdditionalDiskSpace = 0L;

    long availableSpaceMF1 = 0L;
    long availableSpaceMF2 = 0L;
    long availableSpaceMF3 = 0L;

    // Bytes per megabyte. With exactly two fraction digits, 52428800 bytes formats as "50.00 MB",
    // with separators that follow the default locale.
    double MEGABYTE = 1048576.0D;
    NumberFormat nf = NumberFormat.getNumberInstance();
    nf.setMaximumFractionDigits(2);
    nf.setMinimumFractionDigits(2);

    String drive_letter = null;
    String tmp = null;
    long requiredSpaceMF1 = 0L;
    long requiredSpaceMF2 = 0L;
    long requiredSpaceMF3 = 0L;

    try {
      // A missing or non-numeric value throws NumberFormatException. That leaves the requirement
      // at zero and the MB variable unset, so any non-negative free space passes the check below.
      requiredSpaceMF1 = Long.parseLong(ip.substitute("$REQ_SPACE_FOR_UMF_1$"));
      tmp = nf.format(requiredSpaceMF1 / MEGABYTE);
      tmp = tmp + " MB";
      ip.setVariable("$REQ_SPACE_FOR_UMF_1_MB$", tmp);
    }
    catch (NumberFormatException e)
    {
      requiredSpaceMF1 = 0L;
    }

    try
    {
      requiredSpaceMF2 = Long.parseLong(ip.substitute("$REQ_SPACE_FOR_UMF_2$"));
      tmp = nf.format(requiredSpaceMF2 / MEGABYTE);
      tmp = tmp + " MB";
      ip.setVariable("$REQ_SPACE_FOR_UMF_2_MB$", tmp);
    }
    catch (NumberFormatException e)
    {
      requiredSpaceMF2 = 0L;
    }

    try
    {
      requiredSpaceMF3 = Long.parseLong(ip.substitute("$REQ_SPACE_FOR_UMF_3$"));
      tmp = nf.format(requiredSpaceMF3 / MEGABYTE);
      tmp = tmp + " MB";
      ip.setVariable("$REQ_SPACE_FOR_UMF_3_MB$", tmp);
    }
    catch (NumberFormatException e)
    {
      requiredSpaceMF3 = 0L;
    }

    // Point the install dir at each magic folder so the free space query measures that folder's disk
    ip.setVariable("$USER_INSTALL_DIR$", "$USER_MAGIC_FOLDER_1$");
    availableSpaceMF1 = ir.getAvailableDiskSpace();
    ip.setVariable("$AVAIL_SPACE_FOR_UMF_1$", Long.toString(availableSpaceMF1));

    tmp = nf.format(availableSpaceMF1 / MEGABYTE);
    tmp = tmp + " MB";
    ip.setVariable("$AVAIL_SPACE_FOR_UMF_1_MB$", tmp);

    // Only a shortfall sets the flag; when space suffices, the flag keeps whatever value it
    // already had.
    if (availableSpaceMF1 < requiredSpaceMF1) {
      ip.setVariable("$ENUF_SPACE_FOR_UMF_1$", "false");
      ip.setVariable("$USER_MAGIC_FOLDER_1$", "Do Not Install");
    }

    // This read comes after the possible redirect, so the prefix is taken from the chosen folder
    // path or from "Do Not Install".
    drive_letter = ip.substitute("$USER_MAGIC_FOLDER_1$").substring(0, 2);
    if (drive_letter.equalsIgnoreCase(current_drive_letter)) {
      // A folder on the same drive as the main install adds its needs to what that drive must
      // provide.
      devAdditionalDiskSpace += requiredSpaceMF1;
    }

    // The same sequence is repeated for the second folder, and the free space query must follow
    // this assignment.
    ip.setVariable("$USER_INSTALL_DIR$", "$USER_MAGIC_FOLDER_2$");
    availableSpaceMF2 = ir.getAvailableDiskSpace();
    ip.setVariable("$AVAIL_SPACE_FOR_UMF_2$", Long.toString(availableSpaceMF2));

    tmp = nf.format(availableSpaceMF2 / MEGABYTE);
    tmp = tmp + " MB";
    ip.setVariable("$AVAIL_SPACE_FOR_UMF_2_MB$", tmp);

    if (availableSpaceMF2 < requiredSpaceMF2) {
      ip.setVariable("$ENUF_SPACE_FOR_UMF_2$", "false");
      ip.setVariable("$USER_MAGIC_FOLDER_2$", "Do Not Install");
    }

    drive_letter = ip.substitute("$USER_MAGIC_FOLDER_2$").substring(0, 2);
    if (drive_letter.equalsIgnoreCase(current_drive_letter)) {
      devAdditionalDiskSpace += requiredSpaceMF2;
    }

    ip.setVariable("$USER_INSTALL_DIR$", "$USER_MAGIC_FOLDER_3$");
    availableSpaceMF3 = ir.getAvailableDiskSpace();
    ip.setVariable("$AVAIL_SPACE_FOR_UMF_3$", Long.toString(availableSpaceMF3));

    tmp = nf.format(availableSpaceMF3 / MEGABYTE);
    tmp = tmp + " MB";
    ip.setVariable("$AVAIL_SPACE_FOR_UMF_3_MB$", tmp);

    if (availableSpaceMF3 < requiredSpaceMF3) {
      ip.setVariable("$ENUF_SPACE_FOR_UMF_3$", "false");
      ip.setVariable("$USER_MAGIC_FOLDER_3$", "Do Not Install");
    }

    drive_letter = ip.substitute("$USER_MAGIC_FOLDER_3$").substring(0, 2);
    if (drive_letter.equalsIgnoreCase(current_drive_letter)) {
      devAdditionalDiskSpace += requiredSpaceMF3;
    }

    // Restoring the user's directory lets later steps see the original path rather than the last
    // magic folder.
    ip.setVariable("$USER_INSTALL_DIR$", current_install_dir);

    // This is a byte total, so same-drive requirements of 10485760 and 5242880 give "15728640".
    ip.setVariable("$DEVELOPER_DISK_SPACE_ADDITIONAL$", 
      Long.toString(devAdditionalDiskSpace));
  }

  public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException
  {
  }

  public static void main(String[] args)
  {
  }
}
