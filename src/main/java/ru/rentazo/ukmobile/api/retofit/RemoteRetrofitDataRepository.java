/*
 * Turns calls on a Retrofit service interface into RxJava Single and Completable results for
 * problems, tasks, buildings, meters, paid services, shutdowns, comments, files, user settings and
 * locations. Most methods build their query arguments or a JsonObject body when called, then
 * return a Single or Completable whose subscription enqueues that prepared Call. The callback
 * either decodes the response wrapper's JSON element or array with the class's own Gson, or turns
 * the failure into an Exception through getError, getBodyError and takeMessageError. One method
 * runs its call synchronously, one posts without reporting any result, and three methods schedule
 * WorkManager jobs instead of calling the service directly.
 */
package ru.rentazo.ukmobile.api.retofit;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.core.util.Pair;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.lang.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import ru.rentazo.ukmobile.Location.LocationEntity;
import ru.rentazo.ukmobile.UkApp;
import ru.rentazo.ukmobile.api.BuildingApi;
import ru.rentazo.ukmobile.api.DropdownApi;
import ru.rentazo.ukmobile.api.FileApi;
import ru.rentazo.ukmobile.api.FilterApi;
import ru.rentazo.ukmobile.api.PaidServiceApi;
import ru.rentazo.ukmobile.api.ProblemApi;
import ru.rentazo.ukmobile.api.ShutdownApi;
import ru.rentazo.ukmobile.api.TaskApi;
import ru.rentazo.ukmobile.api.TaskCloseCommentApi;
import ru.rentazo.ukmobile.api.TaskItemConfigs;
import ru.rentazo.ukmobile.api.TimeSettingsApi;
import ru.rentazo.ukmobile.api.UserApi;
import ru.rentazo.ukmobile.api.UserConfig;
import ru.rentazo.ukmobile.api.adapter.BooleanAdapter;
import ru.rentazo.ukmobile.api.adapter.DateDeserializer;
import ru.rentazo.ukmobile.api.meter.CommonMeterApi;
import ru.rentazo.ukmobile.api.meter.MeterValueApi;
import ru.rentazo.ukmobile.dbroom.GeneralComment;
import ru.rentazo.ukmobile.dbroom.GeneralCommentListRequest;
import ru.rentazo.ukmobile.model.request.BuildingListFilters;
import ru.rentazo.ukmobile.model.request.CommonMeterListFilters;
import ru.rentazo.ukmobile.model.request.DropdownRequest;
import ru.rentazo.ukmobile.model.request.FileListRequest;
import ru.rentazo.ukmobile.model.request.PostFileRequest;
import ru.rentazo.ukmobile.model.request.PostMeterValuesRequest;
import ru.rentazo.ukmobile.model.request.PostProblemRequest;
import ru.rentazo.ukmobile.model.request.ProblemListRequest;
import ru.rentazo.ukmobile.model.request.TaskCloseRequest;
import ru.rentazo.ukmobile.model.request.TasksListRequest;
import ru.rentazo.ukmobile.model.response.LocationCheckingPeriodResponse;
import ru.rentazo.ukmobile.net.CommentSendingWorker;
import ru.rentazo.ukmobile.net.FilesUploadWorker;
import ru.rentazo.ukmobile.ui.task.changedeadline.request.ChangeDeadlineTaskRequest;
import ru.rentazo.ukmobile.ui.task.delegate.request.DelegateTaskRequest;
import ru.rentazo.ukmobile.ui.task.newtask.request.PostNewTaskRequest;
import ru.rentazo.ukmobile.ui.task.subtask.request.PostSubtaskRequest;
import ru.rentazo.ukmobile.utils.Constants;
import ru.rentazo.ukmobile.utils.CropCurrentYearDateFormat;

/**
 * Most asynchronous methods share one contract. A transport failure yields the Throwable Retrofit
 * passes to onFailure, or an Exception carrying ERROR_DOMAIN when that Throwable has no message.
 * An unsuccessful HTTP status yields the "code message" exception from getError. A
 * JsonParseException while decoding yields that exception, or ERROR_BODY when it has no message.
 * Each returned Single or Completable captures one Call created before subscription, and Retrofit
 * lets a Call be enqueued once, so each returned result should be subscribed to once.
 */
@SuppressWarnings("all")
public class RemoteRetrofitDataRepository {

	/**
	 * ERROR_DOMAIN stands in when a transport failure has no message and when
	 * getLocationCheckingPeriod hits an IOException. ERROR_NO_DATA marks an empty building list in
	 * getBuildingForFullInfo and an empty work time in getLocationCheckingPeriod. Both are public,
	 * so other classes can compare against them.
	 */
	public static final String ERROR_DOMAIN = "RemoteRetrofitDataRepository: Домен недоступен", ERROR_NO_DATA = "RemoteRetrofitDataRepository: Нет данных";
	private static final String ERROR_BODY = "RemoteRetrofitDataRepository: Ошибка данных";
	/**
	 * Built in the constructor and used for every fromJson call here. It registers
	 * DateDeserializer for Date fields and BooleanAdapter for primitive boolean fields. It decodes
	 * only the JsonElement or JsonArray already taken out of the response wrapper, and it is not
	 * handed to the Retrofit instance.
	 */
	protected final Gson gson;
	/**
	 * Service proxy created once from the Retrofit instance. Each public method asks it for a
	 * fresh Call.
	 */
	private final ReleaseApi releaseApi;
	/**
	 * Formats full timestamps such as timeEndGuest, timeEndGuess, timeBegin and timeEndActual in
	 * request bodies. This instance and the two below are shared by every request builder.
	 * SimpleDateFormat keeps mutable state while formatting, so only one thread at a time should
	 * build requests.
	 */
	@SuppressLint("SimpleDateFormat")
	private final SimpleDateFormat dateTimeFormat = new CropCurrentYearDateFormat("yyyy-MM-dd HH:mm:ss",
		Locale.US);
	/**
	 * Formats date-only fields such as convenientDate in task requests.
	 */
	@SuppressLint("SimpleDateFormat")
	private final SimpleDateFormat dateFormat = new CropCurrentYearDateFormat("yyyy-MM-dd", Locale.US);
	/**
	 * Formats time-only fields, convenientTimeFrom and convenientTimeTo, in task requests.
	 */
	@SuppressLint("SimpleDateFormat")
	private final SimpleDateFormat timeFormat = new CropCurrentYearDateFormat("HH:mm:ss", Locale.US);
	/**
	 * Kept next to releaseApi. The methods shown here reach the server only through releaseApi.
	 */
	private final Retrofit retrofit;

	/**
	 * Creates the service proxy and the decoding Gson. setPrettyPrinting affects only what this
	 * Gson writes with toJson; it has no effect on the fromJson decoding used by the callbacks.
	 */
	public RemoteRetrofitDataRepository(Retrofit retrofit) {
		this.retrofit = retrofit;
		releaseApi = retrofit.create(ReleaseApi.class);

		gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer())
			.registerTypeAdapter(boolean.class, new BooleanAdapter())
			.setPrettyPrinting()
			.create();
	}

	/**
	 * Loads one page of problems with the author and building relations expanded, and decodes the
	 * wrapper's array into ProblemApi objects.
	 */
	public Single<List<ProblemApi>> getProblemList(ProblemListRequest request) {
		//рассчитываем страницу на основе offset
		int page = (int) Math.ceil((float) request.getOffset() / 15) + 1;
		// The page size is fixed at 15, and the page number comes from the request offset. Offset
		// 0 gives ceil(0)+1 = 1, offset 15 gives 1+1 = 2, and offset 16 gives ceil(1.07)+1 = 3.
		// The page is sent as a string.
		Call<BaseResponseApiForRetrofit> call = releaseApi.getProblemList(
			"author,building",
			15,
			String.valueOf(page)
		);
		// Nothing goes over the network until the Single is subscribed. At that point the Call
		// built above is enqueued, and the callback ends the Single exactly once, with either
		// onSuccess or onError.
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					// The anonymous TypeToken subclass keeps the generic element type at runtime,
					// so Gson builds ProblemApi items instead of raw maps.
					Type type = new TypeToken<ArrayList<ProblemApi>>() {
					}.getType();
					try {
						// List endpoints return their items in the wrapper's JSON array, while
						// single-object endpoints use getJsonElement instead.
						List<ProblemApi> problem = gson.fromJson(response.body().getJsonArray(), type);
						emitter.onSuccess(problem);
					} catch (JsonParseException e) {
						// A parse error without a message is swapped for ERROR_BODY, so
						// subscribers never get an exception whose message is null from this step.
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					// On a non-2xx status, getError turns the code and the server's message into
					// one Exception, for example "404 Not found" when the error body is
					// {"message":"Not found"}.
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				// onFailure covers transport errors such as no connection or an unknown host. The
				// original Throwable is kept unless it lacks a message.
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Fetches one problem by guid with its building and street expanded, and decodes the wrapper's
	 * element into a ProblemApi.
	 */
	public Single<ProblemApi> getProblem(String guid) {
		Call<BaseResponseApiForRetrofit> call = releaseApi.getProblem(
			guid,
			"building.street"
		);
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<ProblemApi>() {
					}.getType();
					try {
						ProblemApi problem = gson.fromJson(response.body().getJsonElement(), type);
						emitter.onSuccess(problem);
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}


	/**
	 * Fetches one task with every relation the task screens read, including flat, status, doers,
	 * paid services and contract, so one request fills the whole TaskApi.
	 */
	public Single<TaskApi> getTask(String taskItemGuid) {
		Call<BaseResponseApiForRetrofit> call = releaseApi.getTask(taskItemGuid,
			"flat,building.street,status,author,paidServices,person,doer,doers,building,appeal,porch,contract,request_contractor");
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<TaskApi>() {
					}.getType();
					try {
						TaskApi task = gson.fromJson(response.body().getJsonElement(), type);
						emitter.onSuccess(task);
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Fetches one building by guid with its street expanded.
	 */
	public Single<BuildingApi> getBuilding(String guid) {
		Call<BaseResponseApiForRetrofit> call = releaseApi.getBuilding(
			guid,
			"street"
		);
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<BuildingApi>() {
					}.getType();
					try {
						BuildingApi building = gson.fromJson(response.body().getJsonElement(), type);
						emitter.onSuccess(building);
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Lists the files attached to an entity. The enum constant's name of the entity mode and the
	 * entity guid identify which attachments the server returns.
	 */
	public Single<List<FileApi>> getFileList(FileListRequest request) {
		Call<BaseResponseApiForRetrofit> call = releaseApi.getFileList(request.getEntityMode().name(), request.getGuid());
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<ArrayList<FileApi>>() {
					}.getType();
					try {
						List<FileApi> fileApis = gson.fromJson(response.body().getJsonArray(), type);
						emitter.onSuccess(fileApis);
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Downloads a file and emits its raw bytes. bytes() reads the whole body into memory, so the
	 * entire file is held as one array.
	 */
	public Single<byte[]> getFile(String fileItemGuid) {
		Call<ResponseBody> call = releaseApi.downloadFile(fileItemGuid);
		return Single.create(emitter -> call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
				// A successful response whose body is null goes down the error branch instead of
				// emitting an empty array.
				if (response.isSuccessful() && response.body() != null) {
					try {
						emitter.onSuccess(response.body().bytes());
					} catch (IOException e) {
						// An IOException while reading a successful body is reported through
						// getError. A successful Retrofit response carries no errorBody, so the
						// message becomes the status code followed by ERROR_BODY, for example "200
						// RemoteRetrofitDataRepository: Ошибка данных".
						emitter.onError(getError(response));
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Same flow as getFile, but through the PDF download endpoint.
	 */
	public Single<byte[]> getPdf(String fileItemGuid) {
		Call<ResponseBody> call = releaseApi.downloadPdf(fileItemGuid);
		return Single.create(emitter -> call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
				if (response.isSuccessful() && response.body() != null) {
					try {
						emitter.onSuccess(response.body().bytes());
					} catch (IOException e) {
						emitter.onError(getError(response));
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Uploads an image as a multipart "file" part. Reading, decoding and re-encoding run on the
	 * thread that calls postImage, before any subscription. Only the network call waits for
	 * subscription.
	 */
	public Completable postImage(PostFileRequest request) {
		Uri imageUri = request.getFilePath();

		InputStream inputStream = null;
		try {
			// The picked image is read through the application's ContentResolver, so content URIs
			// work. If opening fails, the exception is only printed and inputStream stays null.
			inputStream = UkApp.getApp().getContentResolver().openInputStream(request.getFilePath());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The whole image is decoded into a Bitmap in memory. When opening or decoding fails,
		// bitmap stays null.
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
		// The stream is closed right after decoding. A close failure is only printed and does not
		// stop the upload.
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Holds the JPEG output in memory. Its bytes become the multipart payload.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		// toSend starts empty and fileName blank. If no bitmap was produced, they keep these
		// values, and the Completable fails with ERROR_BODY when subscribed, without a network
		// call.
		byte[] toSend = new byte[0];
		String fileName = "";
		if (bitmap != null) {
			// Any source format is re-encoded as JPEG at quality 100, which matches the image/jpeg
			// media type of the request part.
			bitmap.compress(Bitmap.CompressFormat.JPEG,  100, bos);
			toSend = bos.toByteArray();
			// The multipart file name is the last segment of the image URI's path.
			fileName = imageUri.getLastPathSegment();
			// The Bitmap's pixel memory is released once its bytes have been copied into toSend.
			// The bitmap must not be used after this line.
			bitmap.recycle();
		}

		// Effectively-final copies are needed so the lambda below can capture the array.
		// finalToSend and finalBytes point to the same array.
		byte[] finalToSend = toSend;
		RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), finalToSend);

		MultipartBody body = new MultipartBody.Builder()
			.setType(MultipartBody.FORM)
			.addFormDataPart("file", fileName, requestFile)
			.build();

		byte[] finalBytes = toSend;
		Call<BaseResponseApiForRetrofit> call;

		// The segment "user/photo" goes to a dedicated endpoint that takes no guid. Any other
		// segment is passed with the guid to the generic postFile endpoint. getRequestPathSegment
		// must not be null here.
		if(request.getRequestPathSegment().equals("user/photo")){
			call = releaseApi.postUserPhoto(body);
		} else {
			call = releaseApi.postFile(request.getRequestPathSegment(), request.getGuid(), body);
		}

		return Completable.create(emitter -> {
			// The empty-payload check runs at subscription time, so the error reaches the
			// subscriber through the Completable and not as a throw from postImage.
			if (finalBytes.length == 0) {
				emitter.onError(new Exception(ERROR_BODY));
			} else {
				call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
					@Override
					public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
						if (response.isSuccessful()) {
							emitter.onComplete();
						} else {
							emitter.onError(getError(response));
						}
					}
					@Override
					public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
						emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
					}
				});
			}
		});
	}

	/**
	 * Uploads a signed PDF straight from disk as application/pdf. Unlike postImage, it builds a
	 * File from the URI's path without using the ContentResolver, so that path must be a readable
	 * filesystem path.
	 */
	public Completable postSignedPdf(PostFileRequest request) {

		Uri imageUri = request.getFilePath();
		String fileName = imageUri.getLastPathSegment();

		File file = new File(request.getFilePath().getPath());
		// A RequestBody built from a File reads the file when the request is written, which
		// happens after the Call is enqueued, not here.
		RequestBody requestFile = RequestBody.create(MediaType.parse("application/pdf"), file);

		MultipartBody body = new MultipartBody.Builder()
			.setType(MultipartBody.FORM)
			.addFormDataPart("file", fileName, requestFile)
			.build();

		Call<BaseResponseApiForRetrofit> call;
		call = releaseApi.postFile(request.getRequestPathSegment(), request.getGuid(), body);

		return Completable.create(emitter -> {
			call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
				@Override
				public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
					if (response.isSuccessful()) {
						emitter.onComplete();
					} else {
						emitter.onError(getError(response));
					}
				}
				@Override
				public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
					emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
				}
			});
		});
	}

	/**
	 * Creates or updates a problem. The body is {"ProblemApi":{"description":...,"building":...}},
	 * and the reply is decoded with its building, author and street expanded.
	 */
	public Single<ProblemApi> postProblem(PostProblemRequest request) {

		JsonObject security = new JsonObject();
		security.addProperty("description", request.getDescription());
		security.addProperty("building", request.getBuildingId());

		JsonObject jsonObject = new JsonObject();
		jsonObject.add("ProblemApi", security);



		Call<BaseResponseApiForRetrofit> call = releaseApi.postProblem(
			StringUtils.isNotBlank(request.getProblemGuid()) ? request.getProblemGuid() : "",
			"building,author,building.street",
			jsonObject);
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<ProblemApi>() {
					}.getType();
					try {
						ProblemApi problemApi = gson.fromJson(response.body().getJsonElement(), type);
						emitter.onSuccess(problemApi);
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Loads dropdown options. The result mode decides which of the three query slots carries the
	 * filter id, and only the DropdownApi's options list reaches the subscriber.
	 */
	public Single<List<FilterApi>> getDropdown(DropdownRequest dropdownRequest) {
		Call<BaseResponseApiForRetrofit> call;

		// Street mode sends no filter at all, whatever filterId holds.
		if (dropdownRequest.getResultMode().equals(DropdownRequest.ResultMode.street)) {
			call = releaseApi.getDropdown(
				dropdownRequest.getResultMode().name(),
				null,
				null,
				null
			);
		}
		else if((dropdownRequest.getFilterId() > 0) && dropdownRequest.getResultMode().equals(DropdownRequest.ResultMode.building)){
			// Building mode with a positive filter id sends "fullNumber" in the second slot and
			// the id in the third. Building mode with id 0 falls through to the last branch.
			call = releaseApi.getDropdown(
				dropdownRequest.getResultMode().name(),
				"fullNumber",
				dropdownRequest.getFilterId(),
				null
			);
		}
		else {
			// Every other case puts the filter id in the fourth slot, for example mode building
			// with filterId 0, or any mode other than street and building.
			call = releaseApi.getDropdown(
				dropdownRequest.getResultMode().name(),
				null,
				null,
				dropdownRequest.getFilterId()
			);
		}


		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<DropdownApi>() {
					}.getType();
					try {
						// The payload is read as one object, decoded into DropdownApi, and then
						// unwrapped to its options list.
						DropdownApi dropdownApi = gson.fromJson(response.body().getJsonElement().getAsJsonObject(), type);
						emitter.onSuccess(dropdownApi.getOptions());
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Requests the meter service types with the fixed value "communal" and unwraps the options
	 * list, just as getDropdown does.
	 */
	public Single<List<FilterApi>> getMeterServiceTypesList() {
		Call<BaseResponseApiForRetrofit> call = releaseApi.getMeterServiceTypesList("communal");
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<DropdownApi>() {
					}.getType();
					try {
						DropdownApi dropdownApi = gson.fromJson(response.body().getJsonElement().getAsJsonObject(), type);
						emitter.onSuccess(dropdownApi.getOptions());
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * page and pageSize go to the server unchanged, with no offset-to-page conversion like the one
	 * in getProblemList. Company and street are expanded, and the street and id filters come from
	 * BuildingListFilters.
	 */
	public Single<List<BuildingApi>> getBuildingList(BuildingListFilters filters, int page, int pageSize) {
		Call<BaseResponseApiForRetrofit> call = releaseApi.getBuildingList(
			"company,street",
			pageSize,
			page,
			filters.getStreetFilter(),
			filters.getIdFilter()
		);
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<ArrayList<BuildingApi>>() {
					}.getType();
					try {
						List<BuildingApi> dropdownApi = gson.fromJson(response.body().getJsonArray(), type);
						emitter.onSuccess(dropdownApi);
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Returns paid services as a list in both cases. For the root it returns the top-level list;
	 * for any other parent it returns that one parent service, whose children and parent relations
	 * are expanded.
	 */
	public Single<List<PaidServiceApi>> getPaidServiceWithChildrenList(Long parentId) {
		Call<BaseResponseApiForRetrofit> call = releaseApi.getPaidServiceList(
			parentId.equals(Constants.EMPTY_ROOT_INDEX) ? "" : String.valueOf(parentId),
			"children, parent"
		);
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {


					// The root response is an array. A non-root response is a single object, which
					// is wrapped in a one-element list so subscribers handle both cases the same
					// way.
					if(parentId.equals(Constants.EMPTY_ROOT_INDEX)) {
						Type type = new TypeToken<ArrayList<PaidServiceApi>>() {
						}.getType();
						try {
							List<PaidServiceApi> paidServiceApi = gson.fromJson(response.body().getJsonArray(), type);
							emitter.onSuccess(paidServiceApi);
						} catch (JsonParseException e) {
							emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
							e.printStackTrace();
						}
					} else {
						Type type = new TypeToken<PaidServiceApi>() {
						}.getType();
						try {
							PaidServiceApi paidServiceApi = gson.fromJson(response.body().getJsonElement(), type);
							ArrayList<PaidServiceApi> childServices = new ArrayList<>();
							childServices.add(paidServiceApi);
							emitter.onSuccess(childServices);
						} catch (JsonParseException e) {
							emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
							e.printStackTrace();
						}
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Searches paid services by text. This endpoint takes page before pageSize, unlike the other
	 * list calls, which pass pageSize first.
	 */
	public Single<List<PaidServiceApi>> searchPaidService(String searchString, int page, int pageSize) {
		Call<BaseResponseApiForRetrofit> call = releaseApi.searchPaidService(searchString, page,pageSize);
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<ArrayList<PaidServiceApi>>() {
					}.getType();
					try {
						List<PaidServiceApi> paidServices = gson.fromJson(response.body().getJsonArray(), type);
						emitter.onSuccess(paidServices);
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Reuses the building list endpoint with page 1 and size 10 and emits only the first building.
	 * This is how the full record for a filtered building is obtained.
	 */
	public Single<BuildingApi> getBuildingForFullInfo(BuildingListFilters filters) {
		Call<BaseResponseApiForRetrofit> call = releaseApi.getBuildingList(
			"company,street",
			10,
			1,
			filters.getStreetFilter(),
			filters.getIdFilter()
		);
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<ArrayList<BuildingApi>>() {
					}.getType();
					try {
						List<BuildingApi> buildingApi = gson.fromJson(response.body().getJsonArray(), type);
						// A null or empty list fails with ERROR_NO_DATA. When several buildings
						// match, the rest after the first are dropped.
						if (buildingApi == null || buildingApi.isEmpty()) {
							emitter.onError(new Exception(ERROR_NO_DATA));
						} else {
							emitter.onSuccess(buildingApi.get(0));
						}
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Creates a task. The body sits under the "TaskApi" key, and the reply is decoded into the new
	 * TaskApi.
	 */
	public Single<TaskApi> postNewTask(PostNewTaskRequest request) {
		JsonObject finalObj = new JsonObject();
		{
			JsonObject security = new JsonObject();

			security.addProperty("description", request.getDescription());
			// A missing deadline is stored as JsonNull. Otherwise the shared formatter writes it
			// as a timestamp.
			security.addProperty("timeEndGuest", request.getTimeEndTimeGuest() != null ? dateTimeFormat.format(request.getTimeEndTimeGuest()) : null);
			security.addProperty("building", request.getBuildingId());
			// Only the first doer is sent. getDoers must hold at least one user, or get(0) throws
			// while the request is being built, before any Single exists.
			security.addProperty("doer", request.getDoers().get(0).getId());

			finalObj.add("TaskApi", security);
		}
		Call<BaseResponseApiForRetrofit> call = releaseApi.postNewTask(finalObj);
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<TaskApi>() {
					}.getType();
					try {
						TaskApi taskApi = gson.fromJson(response.body().getJsonElement(), type);
						emitter.onSuccess(taskApi);
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Creates a subtask under the parent task's guid. Description, deadline and doer come from the
	 * request, while convenient date and times, flat and building are copied from the parent task.
	 */
	public Completable postSubTask(PostSubtaskRequest request) {
		JsonObject finalObj = new JsonObject();
		{
			JsonObject security = new JsonObject();

			security.addProperty("description", request.getDescription());
			security.addProperty("timeEndGuest", request.getTimeEndTimeGuest() != null ?
				dateTimeFormat.format(request.getTimeEndTimeGuest()) : null);
			security.addProperty("convenientTimeTo", request.getTask().getConvenientTimeTo() != null ?
				timeFormat.format(request.getTask().getConvenientTimeTo()) : null);
			security.addProperty("convenientTimeFrom", request.getTask().getConvenientTimeFrom() != null ?
				timeFormat.format(request.getTask().getConvenientTimeFrom()) : null);
			security.addProperty("convenientDate", request.getTask().getConvenientDate() != null ?
				dateFormat.format(request.getTask().getConvenientDate()) : null);
			// The flat falls back to an empty string when the parent has no flat or the flat has
			// no id, whereas a missing building is sent as JsonNull.
			security.addProperty("flat", (request.getTask().getFlat() != null && request.getTask().getFlat().getId() != null) ?
				request.getTask().getFlat().getId().toString() : "" );
			security.addProperty("building", request.getTask().getBuilding() != null ?
				request.getTask().getBuilding().getId() : null);
			// As in postNewTask, only the first of getDoers is sent, so the list must not be
			// empty.
			security.addProperty("doer", request.getDoers().get(0).getId());

			finalObj.add("TaskApi", security);
		}

		Call<BaseResponseApiForRetrofit> call = releaseApi.postSubTask(request.getTask().getGuid(), finalObj);
		return Completable.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					emitter.onComplete();
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Reassigns a task. The body uses the "Task" key and holds a single "doer", the first of
	 * getDoers, and a "doers" array made from the member ids.
	 */
	public Completable delegateTask(DelegateTaskRequest request) {
		JsonObject finalObj = new JsonObject();
		{
			JsonObject security = new JsonObject();

			security.addProperty("building", request.getBuildingId());
			security.addProperty("flat", request.getFlatId());
			security.addProperty("timeEndGuess", request.getTimeEndGuess() != null ?
				dateTimeFormat.format(request.getTimeEndGuess()) : null);
			security.addProperty("convenientDate", request.getConvenientDate() != null ?
				dateFormat.format(request.getConvenientDate()) : null);
			security.addProperty("convenientTimeFrom", request.getConvenientTimeFrom() != null ?
				timeFormat.format(request.getConvenientTimeFrom()) : null);
			security.addProperty("convenientTimeTo", request.getConvenientTimeTo() != null ?
				timeFormat.format(request.getConvenientTimeTo()) : null);
			security.addProperty("doer", request.getDoers().get(0).getId());

			JsonArray doers = new JsonArray();

			// Each member contributes its id in list order. An empty member list produces an empty
			// "doers" array instead of leaving the key out.
			for (UserApi member : request.getMembers()) {
				doers.add(member.getId());
			}

			security.add("doers", doers);
			security.addProperty("description", request.getDescription());

			finalObj.add("Task", security);
		}

		Call<BaseResponseApiForRetrofit> call = releaseApi.delegateTask(request.getTask().getGuid(), finalObj);
		return Completable.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					emitter.onComplete();
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Moves a task's deadline and convenient slot, and sends a comment in the same body under a
	 * separate "Comment" object next to "Task".
	 */
	public Completable changeDeadlineTask(ChangeDeadlineTaskRequest request) {
		JsonObject finalObj = new JsonObject();
		{
			JsonObject securityTask = new JsonObject();
			JsonObject securityComment = new JsonObject();

			securityTask.addProperty("timeEndGuess", request.getTimeEndGuess() != null ?
				dateTimeFormat.format(request.getTimeEndGuess()) : null);
			securityTask.addProperty("convenientDate", request.getConvenientDate() != null ?
				dateFormat.format(request.getConvenientDate()) : null);
			securityTask.addProperty("convenientTimeFrom", request.getConvenientTimeFrom() != null ?
				timeFormat.format(request.getConvenientTimeFrom()) : null);
			securityTask.addProperty("convenientTimeTo", request.getConvenientTimeTo() != null ?
				timeFormat.format(request.getConvenientTimeTo()) : null);
			securityComment.addProperty("text", request.getComment());

			finalObj.add("Task", securityTask);
			finalObj.add("Comment", securityComment);
		}

		Call<BaseResponseApiForRetrofit> call = releaseApi.changeDeadlineTask(request.getTaskGuid(), finalObj);
		return Completable.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					emitter.onComplete();
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Sets or clears a task's priority, sent as the number 1 for true and 0 for false.
	 */
	public Completable changeTaskPriority(String guid, boolean flag) {
		JsonObject finalObj = new JsonObject();
		{
			JsonObject security = new JsonObject();

			security.addProperty("priority",flag ? 1 : 0 );

			finalObj.add("TaskApi", security);
		}
		Call<BaseResponseApiForRetrofit> call = releaseApi.changeTaskPriority(guid, finalObj);
		return Completable.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					emitter.onComplete();
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Registers a push token with the server, sending the body {"token": token}.
	 */
	public Completable postMSToken(String token) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("token", token);
		Call<BaseResponseApiForRetrofit> call = releaseApi.postMSToken(jsonObject);
		return Completable.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					emitter.onComplete();
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Removes a push token. The body has the same shape as in postMSToken, but goes to the delete
	 * endpoint.
	 */
	public Completable deleteMSToken(String token) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("token", token);
		Call<BaseResponseApiForRetrofit> call = releaseApi.deleteMSToken(jsonObject);
		return Completable.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					emitter.onComplete();
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Applies a status action, passed as its enum constant's name, and emits the task's resulting
	 * status together with any message from the server.
	 */
	public Single<Pair<TaskApi.TaskStatus,String>> changeTaskStatus(String taskGuid, TaskApi.TaskStatusAction taskStatusAction) {
		Call<BaseResponseApiForRetrofit> call = releaseApi.changeTaskStatus(taskGuid, taskStatusAction.name());
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<TaskApi>() {
					}.getType();
					try {
						TaskApi taskApi = gson.fromJson(response.body().getJsonElement(), type);


						// The checks run in a fixed order and each later match overwrites the
						// earlier one. A task reporting both isAccepted and isClosed ends as
						// Closed. A task matching none of the checks stays Undef.
						TaskApi.TaskStatus status = TaskApi.TaskStatus.Undef;

						if(taskApi.isNew()) {
							status = TaskApi.TaskStatus.New;
						}
						if(taskApi.isAccepted()) {
							status = TaskApi.TaskStatus.Accepted;
						}
						if(taskApi.isInProgress()) {
							status = TaskApi.TaskStatus.InProgress;
						}
						if(taskApi.isLocalized()) {
							status = TaskApi.TaskStatus.IsLocalized;
						}
						if(taskApi.isClosed()) {
							status = TaskApi.TaskStatus.Closed;
						}



						// The message is optional. The pair carries null when the wrapper has no
						// message.
						String message = null;

						if (response.body() != null && response.body().getMessage() != null) {
							message = response.body().getMessage();
						}

						emitter.onSuccess(new Pair<>(status, message));
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Closes or decides a task, depending on the terminal action. The body has three parts: the
	 * closing comment, the start and actual end times, and the paid services used.
	 */
	public Single<Pair<TaskApi.TaskStatus,String>> closeOrDecideTask(TaskCloseRequest request) {

		JsonArray paidServicesJson = new JsonArray();
		// Null paid services become an empty "PaidService" array. Otherwise each service is
		// written as an object with its id and amount, in list order, from a copy of the request's
		// list.
		if (request.getPaidServices() != null) {
			ArrayList<PaidServiceApi> paidServices =  new ArrayList<>(request.getPaidServices());
			for (PaidServiceApi serviceApi : paidServices) {
				JsonObject serv = new JsonObject();
				serv.addProperty("id", serviceApi.getId());
				serv.addProperty("amount", serviceApi.getAmount());
				paidServicesJson.add(serv);
			}
		}

		JsonObject finalObj = new JsonObject();
		{
			JsonObject securityComment = new JsonObject();
			JsonObject securityTaskToClose = new JsonObject();

			securityComment.addProperty("text", request.getComment());
			securityTaskToClose.addProperty("timeBegin", request.getStartDate() != null ? dateTimeFormat.format(request.getStartDate()) : null);
			securityTaskToClose.addProperty("timeEndActual",request.getFinishDate() != null ? dateTimeFormat.format(request.getFinishDate()) : null );

			finalObj.add("Comment", securityComment);
			finalObj.add("Task", securityTaskToClose);
			finalObj.add("PaidService", paidServicesJson);
		}

		// The terminal action's enum name and the task guid both go into the call, so a single
		// method serves both closing and deciding.
		Call<BaseResponseApiForRetrofit> call = releaseApi.closeOrDecideTask(request.getTerminalAction().name(), request.getTaskGuid(), finalObj);
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<TaskApi>() {
					}.getType();
					try {
						TaskApi taskApi = gson.fromJson(response.body().getJsonElement(), type);


						// Every successful reply counts as Decided unless the decoded task reports
						// isClosed, in which case it is Closed.
						TaskApi.TaskStatus status = TaskApi.TaskStatus.Decided;

						if(taskApi.isClosed()) {
							status = TaskApi.TaskStatus.Closed;
						}

						String message = null;

						if (response.body() != null && response.body().getMessage() != null) {
							message = response.body().getMessage();
						}

						emitter.onSuccess(new Pair<>(status, message));
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Loads the preset closing comments. A TypeToken of List is enough, because Gson builds an
	 * ArrayList for a List target.
	 */
	public Single<List<TaskCloseCommentApi>> getTaskCloseComments() {
		Call<BaseResponseApiForRetrofit> call = releaseApi.getTaskCloseComments();
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<List<TaskCloseCommentApi>>() {
					}.getType();
					try {
						List<TaskCloseCommentApi> taskApi = gson.fromJson(response.body().getJsonArray(), type);
						emitter.onSuccess(taskApi);
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Posts meter readings under "MeterValueApi" and emits the stored MeterValueApi that the
	 * server returns.
	 */
	public Single<MeterValueApi> postMeterValues(PostMeterValuesRequest request) {
		List<Float> values = request.getValues();

		JsonObject finalObj = new JsonObject();
		{
			JsonObject security = new JsonObject();
			// The keys are numbered from 1 in list order. For example, values [12.5, 3.0] become
			// {"value1":12.5,"value2":3.0}, and an empty list sends an empty object.
			for (int i = 0; i < values.size(); i++) {
				int valueColumn = i + 1;
				String valueName = "value".concat(String.valueOf(valueColumn));
				Float valueNumber = values.get(i);
				security.addProperty(valueName, valueNumber);
			}

			finalObj.add("MeterValueApi", security);
		}

		Call<BaseResponseApiForRetrofit> call = releaseApi.postMeterValues(request.getMeterGuid(), finalObj);
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<MeterValueApi>() {
					}.getType();
					try {
						MeterValueApi meterApi = gson.fromJson(response.body().getJsonElement(), type);
						emitter.onSuccess(meterApi);
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Lists shutdowns for one building, with buildings, status and service expanded.
	 */
	public Single<List<ShutdownApi>> getShutdownList(Long buildingId, int page, int pageSize) {
		Call<BaseResponseApiForRetrofit> call = releaseApi.getShutdownList(
			"buildings,status,service",
			pageSize,
			page,
			buildingId
		);
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<ArrayList<ShutdownApi>>() {
					}.getType();
					try {
						List<ShutdownApi> taskApi = gson.fromJson(response.body().getJsonArray(), type);
						emitter.onSuccess(taskApi);
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Lists a task's subtasks one page at a time, with flat, status, author and doer expanded.
	 */
	public Single<List<TaskApi>> getSubTaskList(String taskGuid, int page, int pageSize) {
		Call<BaseResponseApiForRetrofit> call = releaseApi.getSubTaskList(
			taskGuid,
			"flat,status,author,doer",
			pageSize,
			page
		);
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<ArrayList<TaskApi>>() {
					}.getType();
					try {
						List<TaskApi> taskApi = gson.fromJson(response.body().getJsonArray(), type);
						emitter.onSuccess(taskApi);
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * The paid flag changes three arguments. With isPaid true and status filter "open", it sends
	 * "flat,status,author", the filter "open,paid", and "open" again as the last argument. With
	 * isPaid false and no filter, it sends "flat,status,author,doer", the filter "my", and null.
	 * With isPaid true and no filter, the filter becomes "my,paid".
	 */
	public Single<List<TaskApi>> getTaskList(TasksListRequest tasksListRequest, int page, int pageSize) {
		Call<BaseResponseApiForRetrofit> call = releaseApi.getTaskList(
			tasksListRequest.isPaid() ? "flat,status,author" : "flat,status,author,doer",
			tasksListRequest.getStatusFilter() != null ? tasksListRequest.getStatusFilter() + (!tasksListRequest.isPaid() ? "" : ",paid") : "my" + (!tasksListRequest.isPaid() ? "" : ",paid"),
			pageSize,
			page,
			tasksListRequest.getStreetFilter(),
			tasksListRequest.getBuildingFilter(),
			tasksListRequest.getFlatFilter(),
			tasksListRequest.isPaid() ? tasksListRequest.getStatusFilter() : null
		);
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<ArrayList<TaskApi>>() {
					}.getType();
					try {
						List<TaskApi> taskApi = gson.fromJson(response.body().getJsonArray(), type);
						emitter.onSuccess(taskApi);
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * The first argument is "search" only when a search string is given. A null search sends an
	 * empty string there and null as the search text.
	 */
	public Single<List<UserApi>> getDoersList(String searchString, int page, int pageSize) {
		Call<BaseResponseApiForRetrofit> call = releaseApi.getDoersList(
			(searchString != null ? "search" : ""),
			pageSize,
			page,
			searchString
		);
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<ArrayList<UserApi>>() {
					}.getType();
					try {
						List<UserApi> doersList = gson.fromJson(response.body().getJsonArray(), type);
						emitter.onSuccess(doersList);
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Loads the current user with profile and companies expanded.
	 */
	public Single<UserApi> getUser() {
		Call<BaseResponseApiForRetrofit> call = releaseApi.getUser("profile,companies");
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<UserApi>() {
					}.getType();
					try {
						UserApi user = gson.fromJson(response.body().getJsonElement(), type);
						emitter.onSuccess(user);
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Lists common meters with service, last value, place and building expanded. The filters are
	 * passed in the order building, street, service.
	 */
	public Single<List<CommonMeterApi>> getCommonMeterList(CommonMeterListFilters filters, int page, int pageSize) {
		Call<BaseResponseApiForRetrofit> call = releaseApi.getCommonMeterList(
			"service,lastValue,place,building",
			pageSize,
			page,
			filters.getBuildingFilter(),
			filters.getStreetFilter(),
			filters.getServiceFilter()
		);
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<ArrayList<CommonMeterApi>>() {
					}.getType();
					try {
						List<CommonMeterApi> meterList = gson.fromJson(response.body().getJsonArray(), type);
						emitter.onSuccess(meterList);
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Lists the recorded values of one meter, one page at a time.
	 */
	public Single<List<MeterValueApi>> getCommonMeterValueList(String meterGuid, int page, int pageSize) {

		Call<BaseResponseApiForRetrofit> call = releaseApi.getCommonMeterValueList(meterGuid, pageSize, page);
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<ArrayList<MeterValueApi>>() {
					}.getType();
					try {
						List<MeterValueApi> meterValues = gson.fromJson(response.body().getJsonArray(), type);
						emitter.onSuccess(meterValues);
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Loads one shutdown by guid with its related buildings, status and service.
	 */
	public Single<ShutdownApi> getShutdown(String guid) {
		Call<BaseResponseApiForRetrofit> call = releaseApi.getShutdown(guid, "buildings, status, service");
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<ShutdownApi>() {
					}.getType();
					try {
						ShutdownApi shutdownApi = gson.fromJson(response.body().getJsonElement(), type);
						emitter.onSuccess(shutdownApi);
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	public Single<CommonMeterApi> getCommonMeter(String meterGuid) {
		{
			// The extra block around this call only limits the scope of call. The flow is the same
			// as in getShutdown.
			Call<BaseResponseApiForRetrofit> call = releaseApi.getCommonMeter(meterGuid, "service,lastValue,place,building");
			return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
				@Override
				public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
					if (response.isSuccessful()) {
						Type type = new TypeToken<CommonMeterApi>() {
						}.getType();
						try {
							CommonMeterApi meterApi = gson.fromJson(response.body().getJsonElement(), type);
							emitter.onSuccess(meterApi);
						} catch (JsonParseException e) {
							emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
							e.printStackTrace();
						}
					} else {
						emitter.onError(getError(response));
					}
				}
				@Override
				public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
					emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
				}
			}));
		}
	}

	//<editor-fold desc="//Комментарии">
	public Single<List<GeneralComment>> getGeneralCommentList(GeneralCommentListRequest commentListRequest) {
		// Loads the comments of any commentable entity, identified by type and guid, with each
		// comment's author expanded.
		Call<BaseResponseApiForRetrofit> call = releaseApi.getCommentList(
			commentListRequest.getCommentableEntityType(),
			commentListRequest.getCommentableEntityGuid(),
			"author");
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<ArrayList<GeneralComment>>() {
					}.getType();
					try {
						List<GeneralComment> comments = gson.fromJson(response.body().getJsonArray(), type);
						emitter.onSuccess(comments);
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					emitter.onError(getError(response));
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Posts one comment as {"CommentApi":{"text":...}} to the entity named by the comment's own
	 * type and guid. Only the text field of GeneralComment goes into the body.
	 */
	public Completable postComment(GeneralComment generalComment) {
		JsonObject finalObj = new JsonObject();
		{
			JsonObject security = new JsonObject();

			security.addProperty("text", generalComment.getText());

			finalObj.add("CommentApi", security);
		}

		Call<BaseResponseApiForRetrofit> call = releaseApi.postComment(generalComment.getCommentableEntityType(),
			generalComment.getCommentableEntityGuid(),
			finalObj);
		return Completable.create(emitter -> {
			call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
				@Override
				public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
					if (response.isSuccessful()) {
						emitter.onComplete();
					} else {
						emitter.onError(getError(response));
					}
				}
				@Override
				public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
					emitter.onError(throwable.getMessage()==null? new Exception(ERROR_DOMAIN): throwable);
				}
			});
		});
	}
	//</editor-fold>

	public Single<UserConfig> getUserConfig() {
		// On an unsuccessful response this method, like getTasksFieldsVisibilitySettings, builds
		// the error from the error body's message rather than through getError. The HTTP code is
		// therefore not part of the message.
		Call<BaseResponseApiForRetrofit> call = releaseApi.getUserConfig();
		// A successful response is decoded into one UserConfig object.
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<UserConfig>() {
					}.getType();
					try {
						UserConfig userConfig = gson.fromJson(response.body().getJsonElement(), type);
						emitter.onSuccess(userConfig);
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					if (response.body() == null || response.body().getMessage() == null) {
						emitter.onError(getBodyError(response));
					} else {
						emitter.onError(new Exception(response.body().getMessage()));
					}
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Loads the task field visibility settings. Errors come back as in getUserConfig, which has no
	 * "code" prefix.
	 */
	public Single<TaskItemConfigs> getTasksFieldsVisibilitySettings() {
		Call<BaseResponseApiForRetrofit> call = releaseApi.getTasksFieldsVisibilitySettings();
		return Single.create(emitter -> call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Response<BaseResponseApiForRetrofit> response) {
				if (response.isSuccessful()) {
					Type type = new TypeToken<TaskItemConfigs>() {
					}.getType();
					try {
						TaskItemConfigs taskItemConfigurations = gson.fromJson(response.body().getJsonElement(), type);
						emitter.onSuccess(taskItemConfigurations);
					} catch (JsonParseException e) {
						emitter.onError(e.getMessage() == null ? new Exception(ERROR_BODY) : e);
						e.printStackTrace();
					}
				} else {
					if (response.body() == null || response.body().getMessage() == null) {
						// getBodyError yields the server's extracted message, or ERROR_BODY when
						// the error body is missing, blank or cannot be read.
						emitter.onError(getBodyError(response));
					} else {
						emitter.onError(new Exception(response.body().getMessage()));
					}
				}
			}
			@Override
			public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
				emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
			}
		}));
	}

	/**
	 * Runs the request synchronously with execute(), so it must be called off the main thread;
	 * Android rejects network calls made on the main thread. All outcomes come back inside the
	 * response object, not as thrown exceptions.
	 */
	@WorkerThread
	public LocationCheckingPeriodResponse getLocationCheckingPeriod(String date) {
		Response<BaseResponseApiForRetrofit> response;
		try {
			response = releaseApi.getLocationCheckingPeriod(date).execute();
			if (response.isSuccessful()) {
				Type type = new TypeToken<TimeSettingsApi>() {}.getType();
				TimeSettingsApi settings = gson.fromJson(response.body().getJsonElement(), type);
				// Success needs a non-null, non-empty work time. A settings object without one
				// reports ERROR_NO_DATA, and any non-2xx status reports ERROR_BODY.
				if (settings.getWorkTime() != null && !settings.getWorkTime().isEmpty()) {
					return new LocationCheckingPeriodResponse(true, null, settings);
				}
				return new LocationCheckingPeriodResponse(false, ERROR_NO_DATA, null);
			} else {
				return new LocationCheckingPeriodResponse(false, ERROR_BODY, null);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException from execute(), such as an unreachable host, is reported as
			// ERROR_DOMAIN.
			return new LocationCheckingPeriodResponse(false, ERROR_DOMAIN, null);
		}
	}

	/**
	 * Sends the locations as a JSON array and returns immediately. Both callbacks only write to
	 * the log, so the caller never learns whether the upload succeeded and nothing here retries
	 * it.
	 */
	public void postLocations(final List<LocationEntity> locationList) {
		JsonArray jsonArray = new JsonArray();

		for (int i = 0; i < locationList.size(); i++) {
			JsonObject obj = new JsonObject();
			obj.addProperty("lat", locationList.get(i).getLatitude());
			obj.addProperty("lng", locationList.get(i).getLongitude());
			// Each entry carries lat, lng and date, with date being whatever getTime returns,
			// unconverted.
			obj.addProperty("date", locationList.get(i).getTime());
			jsonArray.add(obj);
		}

		Call<BaseResponseApiForRetrofit> call = releaseApi.postLocations(jsonArray);
		call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
			@Override
			public void onResponse(Call<BaseResponseApiForRetrofit> call, Response<BaseResponseApiForRetrofit> response) {
				Log.d("TAG", "onResponse()");
			}
			@Override
			public void onFailure(Call<BaseResponseApiForRetrofit> call, Throwable t) {
				Log.d("TAG", "!onFailure()");
			}
		});
	}

	/**
	 * Asks whether sending locations is allowed for the given date. Completion means a 2xx status;
	 * any other status errors with getError's "code message" text.
	 */
	public Completable getLocationSendingAbility(String date) {
		Call<BaseResponseApiForRetrofit> call = releaseApi.getLocationSendingAbility(date);
		return Completable.create(emitter -> {
			call.enqueue(new Callback<BaseResponseApiForRetrofit>() {
				@Override
				public void onResponse(Call<BaseResponseApiForRetrofit> call, Response<BaseResponseApiForRetrofit> response) {
					if (response.isSuccessful()) {
						emitter.onComplete();
					} else {
						emitter.onError(getError(response));
					}
				}
				@Override
				public void onFailure(@NonNull Call<BaseResponseApiForRetrofit> call, @NonNull Throwable throwable) {
					emitter.onError(throwable.getMessage() == null ? new Exception(ERROR_DOMAIN) : throwable);
				}
			});
		});
	}

	//<editor-fold desc="// метод начала загрузки файлов на сервер">
	public List<UUID> launchUploadFiles(UserApi user,
	                                    String taskGuid,
	                                    List<Pair<String, String>> files) {
		// Public entry point for file uploads. It returns the WorkManager ids of the scheduled
		// jobs, one per file.
		return prepareUploadFiles(user, taskGuid, files);
	}
	//</editor-fold>

	//<editor-fold desc="// ставим в очередь задачи на загрузку файлов">
	private List<UUID> prepareUploadFiles(UserApi user,
	                                      String taskGuid,
	                                      List<Pair<String, String>> files) {
		// Builds one upload request per file and enqueues them all together. In each pair, first
		// is the file type and second is the file value.
		List<OneTimeWorkRequest> list = new ArrayList<>(files.size());
		List<UUID> workIds = new ArrayList<>(files.size());
		for (int i = 0; i < files.size(); i++) {
			// Each job gets a number offset by 1000 from its index: the first file gets 1000 and
			// the third gets 1002.
			OneTimeWorkRequest fileUploadRequest = createWorkRequest(user,
																	 taskGuid,
																	 files.get(i).first,
																	 files.get(i).second,
			                                                         i + 1000);
			workIds.add(fileUploadRequest.getId());
			list.add(fileUploadRequest);
		}

		// The requests are enqueued as independent jobs, with no chaining, so each one starts on
		// its own once its network constraint is met.
		WorkManager.getInstance(UkApp.getApp().getApplicationContext()).enqueue(list);

		// The ids follow the order of the files list, so the caller can match each id to its file.
		return workIds;
	}
	//</editor-fold>

	//<editor-fold desc="// создаём задачу на отправку файла на сервер">
	private OneTimeWorkRequest createWorkRequest(UserApi user,
	                                             String guid,
	                                             String typeFile,
	                                             String file,
	                                             int number) {
		// The worker receives these key strings as its input, so renaming a key here changes what
		// it reads. The user's token and URL are copied in, so the job does not depend on the
		// repository being alive when it runs.
		Data inputData = new Data.Builder()
			.putInt("key number", number)
			.putString("key authToken", user.getToken())
			.putString("key authUrl", user.getUrl())
			.putString("key taskGuid", guid)
			.putString("key type file", typeFile)
			.putString("key file", file)
			.build();

		// The job waits until some network connection is available, and may run after the app has
		// left the screen that scheduled it.
		Constraints constraints = new Constraints.Builder()
			.setRequiredNetworkType(NetworkType.CONNECTED)
			.build();

		// Linear backoff starting at 120 seconds spaces out the retries a worker asks for: about
		// 120, 240, then 360 seconds.
		return new OneTimeWorkRequest.Builder(FilesUploadWorker.class)
			.setInputData(inputData)
			.setConstraints(constraints)
			.setBackoffCriteria(BackoffPolicy.LINEAR, 120, TimeUnit.SECONDS)
			.build();
	}
	//</editor-fold>

	//<editor-fold desc="// методы для работы с комментариями">
	public void prepareCommentWorkRequest(UserApi user, Long commentId) {
		// Schedules background sending of one stored comment. Nothing is returned, so the job's
		// outcome is not tracked here.
		OneTimeWorkRequest workRequest = createCommentWorkRequest(user, commentId);
		WorkManager.getInstance(UkApp.getApp().getApplicationContext()).enqueue(workRequest);
	}

	private OneTimeWorkRequest createCommentWorkRequest(UserApi user, Long commentId) {
		// The comment is passed by id, not content, together with the user's token and URL.
		// commentId must not be null, because putLong takes a primitive.
		Data data = new Data.Builder().putString(
			"EXTRA_TOKEN", user.getToken()).putString(
			"EXTRA_URL", user.getUrl()).putLong(
			"EXTRA_COMMENT_ID", commentId)
			.build();

		Constraints constraints = new Constraints.Builder()
			.setRequiredNetworkType(NetworkType.CONNECTED)
			.build();

		// Same network constraint and linear 120-second backoff as the file upload jobs.
		return new OneTimeWorkRequest.Builder(CommentSendingWorker.class)
			.setInputData(data)
			.setConstraints(constraints)
			.setBackoffCriteria(BackoffPolicy.LINEAR, 120, TimeUnit.SECONDS)
			.build();
	}
	//</editor-fold>

	private Throwable getError(Response response) {
		// Builds the "code message" exception used by most error branches. With no error body, the
		// message is ERROR_BODY. If extracting the message throws, the generic catch keeps the raw
		// body text instead.
		String errorBody = ERROR_BODY;
		ResponseBody body = response.errorBody();
		if (body != null) {
			String rawErrorBody = null;
			try {
				// string() consumes the body, so it can be read only once; getBodyError must not
				// be called on the same response afterwards.
				rawErrorBody = body.string();
				// The status code and the raw error body are logged before parsing, so a failed
				// parse still leaves the original text in the log.
				Log.d(getClass().getSimpleName(), "\nresponse CODE: \n" + response.code() + "\nresponse ERROR BODY: \n" + rawErrorBody);
				if (StringUtils.isNotBlank(rawErrorBody)) {
					errorBody = takeMessageError(rawErrorBody);
				}
			} catch (IOException e) {
				// A read failure replaces the message with the IOException's own text.
				errorBody = e.getMessage();
				e.printStackTrace();
			} catch (Exception e) {
				//сохраняем тело ошибки как есть
				errorBody = rawErrorBody;
			}
		}
		// For example, status 422 with the body {"message":"Bad date"} gives "422 Bad date", and
		// status 500 with no error body gives "500 RemoteRetrofitDataRepository: Ошибка данных".
		return new Exception(String.format(Locale.getDefault(), "%d %s", response.code(), errorBody));
	}

	/**
	 * Same extraction as getError, but without the status code and without logging. Any failure
	 * while reading or parsing is printed and falls back to ERROR_BODY.
	 */
	private Throwable getBodyError(Response response) {
		ResponseBody body = response.errorBody();
		if (body != null) {
			try {
				String rawErrorBody = body.string();
				if (StringUtils.isNotBlank(rawErrorBody)) {
					return new Exception(takeMessageError(rawErrorBody));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new Exception(ERROR_BODY);
	}

	/**
	 * Reads the error body as JSON and prefers its "message" field, then "errorsString". Bodies
	 * that parse but carry neither field come back with a fixed Russian prefix.
	 */
	private String takeMessageError(String errorBody) {
		String messageMainError = null;
		/*Пример ошибки:
		{
			"message":"На объекте небходимо выбрать нарушенную работу. Пожалуйста, выберите ее в карточке заявки на возврат в расходах.",
			"errorsString":"На объекте небходимо выбрать нарушенную работу. Пожалуйста, выберите ее в карточке заявки на возврат в расходах.",
			....
		}
		*/
		//достаем из errorBody значение поля message
		JsonElement element = JsonParser.parseString(errorBody);

		// "message" counts only when the body is a JSON object holding that key with a non-null
		// value.
		if (element.isJsonObject()
		&& element.getAsJsonObject().has("message")
		&& !element.getAsJsonObject().get("message").isJsonNull()) {
			messageMainError = element.getAsJsonObject().get("message").getAsString();
		}

		// When both fields are present they are joined with no separator, so message "A" and
		// errorsString "B" give "AB". When only errorsString exists, it becomes the whole message.
		if (element.isJsonObject()
		&& element.getAsJsonObject().has("errorsString")
		&& !element.getAsJsonObject().get("errorsString").isJsonNull()) {
			messageMainError = (messageMainError != null ? messageMainError : "") + element.getAsJsonObject().get("errorsString").getAsString();
		}

		if (messageMainError != null) {
			return messageMainError;
		}

		// The fallback keeps the raw body after the prefix. For example, {"error":1} becomes
		// "Ошибка без message - {"error":1}".
		return "Ошибка без message - ".concat(errorBody);
	}
}
