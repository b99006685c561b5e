/*
 * Edits the personal info screen one field at a time and checks that each change reaches both the
 * server's user record and the screen's rows. profile stores a local user with known values and
 * launches the screen. input opens a row's input dialog, types the text and confirms. female picks
 * the second entry of the gender list. One test covers the normal edits, one a save refused after
 * the token is removed, and one an avatar upload from the camera and then from the gallery.
 */
package com.cs.tatihui.ui.mine

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.KeyCharacterMap
import android.view.View
import com.afollestad.materialdialogs.*
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.cs.tatihui.AppTest
import com.cs.tatihui.R
import com.cs.tatihui.view.SettingBar
import com.wc.mylibrary.utils.SaveManageHandle
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.ByteArrayInputStream
import java.io.File

/** J29 profile. */
class ProfileTest : AppTest() {

    /**
     * The logged-in user is the first entry of the server's users array.
     */
    private fun me() = server.db().getAsJsonArray("users")[0].asJsonObject

    private fun bar(a: Activity, id: Int) = a.findViewById<SettingBar>(id).rightText.toString()

    private fun profile(): PersonalInfoActivity {
        // id_card starts empty, so the ID card row begins blank; the refused-save test relies on
        // that.
        SaveManageHandle.saveUser(loggedIn().apply { nickname = "Tester"; gender = "男"; birthday = "1990-01-01"; id_card = "" })
        return launch(PersonalInfoActivity::class.java)
    }

    private fun input(a: Activity, id: Int, s: String) {
        tap(a.findViewById(id))
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val field = dialog.getInputField()
        // typed key by key, as the keyboard that the field asks for sends them
        KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(s.toCharArray()).forEach { field.dispatchKeyEvent(it) }
        // Confirming starts the save, which completes asynchronously, so callers wait on its
        // effect rather than asserting at once.
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
    }

    private fun female(a: Activity) {
        tap(a.findViewById(R.id.stb_sex))
        // Item 1 is the second choice, which the tests expect to save gender as "女".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
    }

    @Test
    fun editsNicknameIdCardGenderAndBirthday() {
        val info = profile()
        assertEquals(listOf("Tester", "男", "1990-01-01"), listOf(R.id.stb_nikename, R.id.stb_sex, R.id.stb_birthday).map { bar(info, it) })
        input(info, R.id.stb_nikename, "Neo")
        waitUntil { me()["nickname"].asString == "Neo" }
        input(info, R.id.stb_idCard, "11010119900101123X")
        waitUntil { bar(info, R.id.stb_idCard) == "11010119900101123X" }
        female(info)
        waitUntil { me()["gender"].asString == "女" }
        tap(info.findViewById(R.id.stb_birthday))
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2000, 1, 3) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The date picker's month is zero-based, so updateDate(2000, 1, 3) above means February 3
        // and is saved as 2000-02-03.
        waitUntil { me()["birthday"].asString == "2000-02-03" }
        // The earlier nickname and ID card edits must still be in the stored record after the
        // later gender and birthday saves.
        assertEquals(listOf("Neo", "11010119900101123X"), listOf("nickname", "id_card").map { me()[it].asString })
        assertEquals(listOf("Neo", "女", "2000-02-03"), listOf(R.id.stb_nikename, R.id.stb_sex, R.id.stb_birthday).map { bar(info, it) })
    }

    @Test
    fun aRefusedSaveKeepsTheIdCardRowAndSendsTheValueWithTheNextEdit() {
        val info = profile()
        // With the token removed, the server refuses the next save. The removed element is kept so
        // it can be put back.
        val token = server.db().getAsJsonArray("tokens").remove(0)
        input(info, R.id.stb_idCard, "110101199001011234")
        settle()
        // After the refusal, the row still shows the old empty value rather than the typed one.
        assertEquals("", bar(info, R.id.stb_idCard))
        server.db().getAsJsonArray("tokens").add(token)
        female(info)
        // Only gender is edited here, yet the ID card row fills with the refused value, so that
        // value is kept and sent with the next save.
        waitUntil { bar(info, R.id.stb_idCard) == "110101199001011234" }
        assertEquals(listOf("110101199001011234", "女"), listOf("id_card", "gender").map { me()[it].asString })
    }

    @Test
    fun anAvatarFromCameraOrGalleryIsUploadedAndSaved() {
        val info = profile()
        tap(info.findViewById(R.id.stb_avatar))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_avatar_photograph).performClick()
        val shot = shadowOf(info).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.action)
        val out = shot.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!! // the camera writes the file this names
        // The picture is written where the camera would write it: under the external cache dir, or
        // the internal cache if that is null, named by the URI's last segment.
        File(info.externalCacheDir ?: info.cacheDir, out.lastPathSegment!!).writeBytes(ReturnTest.PNG)
        shadowOf(info).receiveResult(shot.intent, Activity.RESULT_OK, null)
        // The avatar field holding an upload URL shows both the upload and the profile save went
        // through.
        waitUntil { me()["avatar"].asString.startsWith(server.baseUrl + "files/upload") }
        // Kept so the gallery pass can prove the avatar changed.
        val first = me()["avatar"].asString

        tap(info.findViewById(R.id.stb_avatar))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_avatar_photoAlbum).performClick()
        val pick = shadowOf(info).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val picked = Uri.parse("content://media/external/images/media/7")
        // The shadow content resolver serves the picture bytes for this content URI, as a gallery
        // provider would.
        shadowOf(info.contentResolver).registerInputStream(picked, ByteArrayInputStream(ReturnTest.PNG))
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        waitUntil { me()["avatar"].asString.let { it != first && it.startsWith(server.baseUrl + "files/upload") } }
    }
}
