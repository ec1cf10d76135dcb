/*
 * Builds GetSkillInfoRequestHelper through the Dagger factories, from context, metrics, auth and
 * server info, and runs the task it returns on a single-thread executor. The tests check the
 * ResponseType list, the request the local server receives and the metrics counters. Cases covered
 * are known skills, an invalid body, an unknown skill id and a failing server. The device is
 * attached before each test.
 */
package com.amazon.aca.livecards.server.request

import com.amazon.aca.app
import com.amazon.aca.avt.dagger.ServerInfoProviderModule
import com.amazon.aca.avt.dagger.ServerInfoProviderModule_GetServerInfoFactory
import com.amazon.aca.common.metrics.PlatformMonitorMetricsRecorder_Factory
import com.amazon.aca.counterRecorded
import com.amazon.aca.dagger.modules.auth.AuthModule
import com.amazon.aca.dagger.modules.auth.AuthModule_AcaAuthUtilityFactory
import com.amazon.aca.dagger.modules.context.ContextModule
import com.amazon.aca.dagger.modules.context.ContextModule_ProvideContextFactory
import com.amazon.aca.host.Device
import com.amazon.aca.host.LocalServer
import com.amazon.aca.livecards.server.contract.GetSkillInfoContract.AccountLinkingStatus
import com.amazon.aca.livecards.server.contract.GetSkillInfoContract.EnablementStatus
import com.amazon.aca.livecards.server.contract.GetSkillInfoContract.PartialErrorCode
import com.amazon.aca.livecards.server.contract.GetSkillInfoContract.ResponseType
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GetSkillInfoRequestHelperTest {
    private val video = "amzn1.ask.skill.example-video"
    private val music = "amzn1.ask.skill.example-music"

    @Before
    fun device() {
        Device.attach(app)
    }

    /** The helper as the app's Dagger code builds it, its task run off the main thread. */
    private fun skillInfo(ids: List<String>, autoEnable: Boolean = false): List<ResponseType> {
        // Each call wires a new object graph, so settings changed on the local server between
        // calls are picked up.
        val context = ContextModule_ProvideContextFactory.create(ContextModule(app))
        val metrics = PlatformMonitorMetricsRecorder_Factory.create(context)
        val serverInfo = ServerInfoProviderModule_GetServerInfoFactory.create(ServerInfoProviderModule(), context,
            AuthModule_AcaAuthUtilityFactory.create(AuthModule(), context, metrics))
        val helper = GetSkillInfoRequestHelper_Factory.create(LiveCardsServerRequestHelper_Factory.create(serverInfo, metrics), metrics).get()
        val task = helper.getSkillInfo(ids, autoEnable)
        // The task runs on its own thread, and task.get() blocks until it has finished.
        Executors.newSingleThreadExecutor().execute(task)
        return task.get()
    }

    /**
     * The five fields compared for each skill, in one list so a mismatch shows every field at
     * once.
     */
    private fun ResponseType.SkillInfo.parsed() =
        listOf(skillId, getAsin(), getEnablementStatus(), getAccountLinkingStatus(), getRequiresAccountLinking())

    @Test
    fun returnsTheStatusesOfKnownSkills() {
        val result = skillInfo(listOf(video, music), autoEnable = true)

        assertEquals(listOf(
            listOf(video, "B0EXSKILL01", EnablementStatus.Enabled, AccountLinkingStatus.AccountLinked, true),
            listOf(music, "B0EXSKILL02", EnablementStatus.Enabled, AccountLinkingStatus.Undefined, false)),
            result.map { (it as ResponseType.SkillInfo).parsed() })
        // Skill ids are joined with ", " in a single query parameter, and autoEnable is passed as
        // shouldAutoEnable.
        assertEquals(listOf("GET /v1/getSkillEnablementAndAccountLinkingStatus?skillIdentifiers=$video, $music&shouldAutoEnable=true"),
            LocalServer.get().requests())
        assertTrue(counterRecorded("AppstoreAlexaAndroidClient.GetSkillsInfo.StatusCode.200"))
    }

    @Test
    fun unknownIdsInvalidBodiesAndServerErrors() {
        val skills = LocalServer.get().data().getAsJsonObject("skills")
        // Removing the ASIN and setting an unknown enablement status makes the music body fail on
        // two counts; the message below joins both with ", ".
        skills.getAsJsonObject(music).apply { remove("asin"); addProperty("enablementStatus", "BOGUS") }

        val result = skillInfo(listOf(video, music, "amzn1.ask.skill.unknown"))

        assertEquals(video, (result[0] as ResponseType.SkillInfo).skillId)
        assertEquals(ResponseType.InvalidResponse("asinOrSkillId is missing, enablementStatus is invalid", music), result[1])
        val error = result[2] as ResponseType.PartialError
        // The unknown id comes back as a PartialError with NonExistentSkillIdError, and results
        // keep the order of the requested ids, three in all.
        assertEquals("amzn1.ask.skill.unknown" to PartialErrorCode.NonExistentSkillIdError, error.skillId to error.getErrorCode())
        assertEquals(3, result.size)
        assertTrue(counterRecorded("AppstoreAlexaAndroidClient.GetSkillInfoRequestHelper.EnablementBody.Invalid"))
        assertTrue(counterRecorded("AppstoreAlexaAndroidClient.GetSkillsInfo.PartialError.StatusCode.NonExistentSkillIdError"))
        // Neither the invalid body nor the partial error records the SkillsReturned.Error counter.
        assertFalse(counterRecorded("AppstoreAlexaAndroidClient.GetSkillInfoRequestHelper.SkillsReturned.Error"))

        LocalServer.get().setFailing(true)
        // A failing server gives an empty list, not an error entry, and records the 500 status
        // counter.
        assertEquals(emptyList<ResponseType>(), skillInfo(listOf(video, music)))
        assertTrue(counterRecorded("AppstoreAlexaAndroidClient.GetSkillsInfo.StatusCode.500"))
        assertFalse(counterRecorded("AppstoreAlexaAndroidClient.GetSkillInfoRequestHelper.SkillsReturned.Error"))
    }
}
